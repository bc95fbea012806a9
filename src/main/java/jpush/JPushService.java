/*
 * Empty subclass that adds nothing to JPush's JCommonService.
 */
package jpush;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {
}
