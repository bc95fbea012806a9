/*
 * Empty subclass that adds nothing to JPush's JPushMessageService.
 */
package jpush;

import cn.jpush.android.service.JPushMessageService;

public class MyService extends JPushMessageService {
}
