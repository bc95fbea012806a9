/*
 * Plays the videos of one course, or of a followed-video list, behind a mask that a server check
 * must clear before playback starts. onCreate reads the intent to choose which list to fetch. Each
 * successful response fills videoItems and videoCount, builds the row list and loads the first
 * video into the player. Tapping the mask checks login, then asks the server whether the video at
 * thisVideo may play. The answer either starts it through playBack, asks for confirmation, or
 * shows a purchase or membership dialog. Choosing another row resets the player, restores the mask
 * and moves thisVideo.
 */
package com.evvinix.course;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import bean.adapter.video.AppVideoItemAdapter;
import bean.course.CanPlay;
import bean.result.AppVideo;
import bean.result.AppVideoDir;
import bean.result.ResponseMessage;
import bean.user.UserInfo;

import com.bumptech.glide.Glide;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.mylhyl.superdialog.SuperDialog;
import com.squareup.okhttp.Request;
import com.evvinix.R;
import com.evvinix.ShoppingActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jaydenxiao.com.expandabletextview.ExpandableTextView;

import myview.IosDialog;

import utils.IntentUtils;
import utils.ListViewUtil;
import utils.LoginUtil;
import utils.StringUtil;
import utils.SysUtils;
import utils.UserUtil;
import utils.http.OkHttpClientManager;

public class CoursePlayerActivity extends AppCompatActivity {

    private JCVideoPlayerStandard player;

    private String courseId;

    private ListView videoList;

    private TextView courseNameView;
    private TextView speakView;
    private TextView courseTime;
    /**
     * Non-empty when the screen shows a followed-video list fetched by busiId. Empty or absent
     * means a course fetched by courseId.
     */
    private String videoType;
    /**
     * Filled by whichever list request succeeds. It stays null until then, which checkCanPlay
     * guards against.
     */
    private LinkedList<AppVideo> videoItems;
    /**
     * Total number of videos in the loaded list, shown as the lesson count whichever video is
     * selected.
     */
    private int videoCount = 0;
    /**
     * Index into videoItems of the video loaded in the player. It starts at 0 because each list
     * load shows the first item. checkCanPlay and playBack send the id at this index to the
     * server.
     */
    private int thisVideo = 0;

    /**
     * Covers the player so a tap goes through the login and permission check instead of reaching
     * the player's own start button. Only playBack hides it, after approval.
     */
    private View playerMask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_course_player);
        SysUtils.statusBarColor(this);

        videoType = getIntent().getStringExtra("type");

        courseNameView = (TextView) findViewById(R.id.course_name);
        speakView = (TextView) findViewById(R.id.course_speaker);
        videoList = (ListView) findViewById(R.id.video_list);
        courseTime = (TextView) findViewById(R.id.course_time);

        player = (JCVideoPlayerStandard) findViewById(R.id.course_player);
        playerMask = findViewById(R.id.player_mask);

        // For a push-launched screen, auto-login runs under a non-cancellable spinner that is
        // dismissed on success or failure. The video request below does not wait for login to
        // finish.
        String isPush = getIntent().getStringExtra("isPush");
        if(!StringUtil.isEmpty(isPush) && isPush.equals("true")){
            final KProgressHUD hud = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setAnimationSpeed(1)
                    .setDimAmount(0.5f)
                    .show();
            LoginUtil.autoLogin(this, new LoginUtil.AfterLogin() {
                @Override
                public void afterLoginSuccess(UserInfo userInfo, String loginType) {
                    hud.dismiss();
                }
                @Override
                public void afterLoginFail() {
                    hud.dismiss();
                }
            });
        }

        // Gives the player an empty source and thumbnail so it has a state before the asynchronous
        // list response calls initPlayer again with the first video.
        initPlayer("","","");

        // An empty type selects the course path keyed by courseId. Any other value selects the
        // followed-video path keyed by busiId.
        if(StringUtil.isEmpty(videoType)){
            courseId = getIntent().getStringExtra("courseId");
            getVideoData();
        }else{
            getFocusVideoData();
        }

        initListener();
    }

    @Override
    public Resources getResources() {//禁止app字体大小跟随系统字体大小调节
        Resources resources = super.getResources();
        android.content.res.Configuration configuration = resources.getConfiguration();
        if (configuration.fontScale != 1) {
            configuration.fontScale = 1;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        // Lets the player library consume the press first, for example to leave its fullscreen
        // state, before the activity handles it.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops all playback when the screen leaves the foreground, so a video does not keep
        // playing after it is hidden.
        JCVideoPlayer.releaseAllVideos();
    }

    private void initListener(){
        playerMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users go to the server permission check. Others get a dialog whose
                // confirm opens the login page and whose cancel does nothing.
                if (UserUtil.isLogin(CoursePlayerActivity.this)) {
                    checkCanPlay();
                } else {
                    new IosDialog(CoursePlayerActivity.this)
                            .setMessage("请先登录")
                            .setPositiveButton("确定", new SuperDialog.OnClickPositiveListener() {
                                @Override
                                public void onClick(View v) {
                                    IntentUtils.toLoginPage(CoursePlayerActivity.this);
                                }
                            })
                            .setNegativeButton("取消", new SuperDialog.OnClickNegativeListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .show();
                }
            }
        });
    }
    //通过课程ID，查询课程下所有视频列表信息
    private void getVideoData(){
        //请求参数
        Map<String, String> params = new HashMap<>();
        params.put("dirId", courseId);
        OkHttpClientManager.ResultCallback<ResponseMessage<AppVideoDir>> resultCallback = new OkHttpClientManager.ResultCallback<ResponseMessage<AppVideoDir>>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(getApplicationContext(), "请求失败，请检查您的网络", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(ResponseMessage<AppVideoDir> response) {
                try {
                    AppVideoDir dir = response.getObject();
                    // A null directory leaves the screen with its empty initial player and no
                    // rows.
                    if(dir != null){
                        // Copies the directory's videos into a new list. An empty list leaves the
                        // count at 0 and skips both the row list and the player setup.
                        videoItems = new LinkedList<AppVideo>(dir.getVideos());
                        videoCount = videoItems.size();
                        if(videoCount > 0){
                            initVideoItem();
                            // Video and thumbnail URLs are built from fixed prefixes plus the
                            // item's id and picPath; for example, id 57 gives .../movie/57.mp4.
                            initPlayer("http://video.course-app.example/movie/" + videoItems.getFirst().getId() + ".mp4",
                                    "http://video.course-app.example/images/product_v1.1/" + videoItems.getFirst().getPicPath(),
                                    "");
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading the response, including a null response or a
                    // null video list, is only logged.
                    e.printStackTrace();
                }
            }
        };
        OkHttpClientManager.postAsyn("https://www.course-app.example:4443/app/courseVideo/getVideoByDirId.do", resultCallback, params);
    }

    //通过busiId，查询关注的视频列表信息
    private void getFocusVideoData(){
        //请求参数
        Map<String, String> params = new HashMap<>();
        params.put("busiId", getIntent().getStringExtra("busiId"));
        OkHttpClientManager.ResultCallback<List<AppVideo>> resultCallback = new OkHttpClientManager.ResultCallback<List<AppVideo>>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "请求失败，请检查您的网络", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(List<AppVideo> response) {
                try {
                    // This response is the bare video list, unlike the course path, which unwraps
                    // an object that holds it.
                    videoItems = new LinkedList<AppVideo>(response);
                    videoCount = videoItems.size();
                    if(videoCount > 0){
                        initVideoItem();
                        initPlayer("http://video.course-app.example/movie/" + videoItems.getFirst().getId() + ".mp4",
                                "http://video.course-app.example/images/product_v1.1/" + videoItems.getFirst().getPicPath(),
                                "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        OkHttpClientManager.postAsyn("https://www.course-app.example:4443/app/focus/listFocusVideo.do", resultCallback, params);
    }


    private void initVideoItem(){
        AppVideoItemAdapter adapter = new AppVideoItemAdapter(videoItems, getApplicationContext());
        adapter.setOnItemClickListener(new AppVideoItemAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Tapping the row already loaded does nothing, so the player is not reset
                // mid-playback.
                if(thisVideo != position){
                    AppVideo vi = videoItems.get(position);
                    initMessageView(vi);
                    // Restores the mask so the newly chosen video must pass checkCanPlay again
                    // before it can start.
                    playerMask.setVisibility(View.VISIBLE);
                    initPlayer("http://video.course-app.example/movie/" + vi.getId() + ".mp4"
                            , "http://video.course-app.example/images/product_v1.1/" + vi.getPicPath()
                            , "");
                    // Updated after the player is set up. checkCanPlay and playBack read this
                    // index to send the chosen video's id.
                    thisVideo = position;
                }
            }
        });
        videoList.setAdapter(adapter);
        ListViewUtil.setListViewBasedOnChildren(videoList);

        // Shows the first video's details, matching the first video that the response handlers
        // load into the player.
        if(videoItems != null && videoItems.size() > 0){
            initMessageView(videoItems.getFirst());
        }
    }

    private void initMessageView(AppVideo video){
        ExpandableTextView about = (ExpandableTextView) findViewById(R.id.etv);
        about.setText(video.getDescription());
        speakView.setText(video.getSpeaker());
        courseNameView.setText(video.getName());
        // Shows the size of the whole list, not a per-video value; for example, 12 videos shows
        // 12课时 for every row chosen.
        courseTime.setText(videoCount + "课时");
    }

    private void initPlayer(String url, String img, String title){
        // Loads the source with the list layout and the given title. It is called with empty
        // strings from onCreate and again for each selected video.
        player.setUp(url, JCVideoPlayer.SCREEN_LAYOUT_LIST, title);
        // The thumbnail is loaded separately, through Glide, into the player's thumbnail view.
        Glide.with(this).load(img).into(player.thumbImageView);
    }

    private void checkCanPlay() {

        // No request is sent until a list with at least one video has arrived.
        if (videoItems == null || videoItems.size() < 1) {
            return;
        }
        //请求参数
        Map<String, String> params = new HashMap<>();
        // Asks about the video at thisVideo, which is the one currently loaded in the player.
        params.put("id", videoItems.get(thisVideo).getId().toString());

        OkHttpClientManager.ResultCallback<ResponseMessage<CanPlay>> resultCallback = new OkHttpClientManager.ResultCallback<ResponseMessage<CanPlay>>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(CoursePlayerActivity.this, "播放异常", Toast.LENGTH_LONG).show();
            }
            @Override
            public void onResponse(ResponseMessage<CanPlay> response) {
                try {
                    CanPlay canPlay = response.getObject();
                    // A null CanPlay throws here and is only logged, so the mask stays in place.
                    int playType = canPlay.getType();

                    // Type codes map as follows: 1 plays at once, 2 asks to spend the given yfb
                    // count, 3 prompts a purchase naming that count, and 4 and 9 show membership
                    // messages. Any other code does nothing.
                    if (playType == 1) {
                        playBack();
                    } else if (playType == 2) {
                        askForPlay(canPlay.getYfb());
                    } else if (playType == 3) {
                        askToBuy(canPlay.getYfb());
                    } else if (playType == 4) {
                        notVip();
                    } else if  (playType == 9) {
                        notTopVip();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        OkHttpClientManager.postAsyn("https://www.course-app.example:4443/app/courseVideo/canNewPlay.do", resultCallback, params);
    }

    private void playBack() {
        Map<String, String> params = new HashMap<>();
        // Sends the current video's id as text, and the reply decides whether playback starts.
        params.put("vdId", "" + videoItems.get(thisVideo).getId());

        OkHttpClientManager.ResultCallback<ResponseMessage<Integer>> resultCallback = new OkHttpClientManager.ResultCallback<ResponseMessage<Integer>>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "请求失败，请检查您的网络", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(ResponseMessage<Integer> response) {
                try {
                    Integer plStatus = response.getObject();
                    // Status 1 removes the mask and clicks the player's own start button to begin
                    // playback. Any other status shows the purchase prompt without a count. A null
                    // status throws while unboxing and is only logged.
                    if (plStatus == 1) {
                        playerMask.setVisibility(View.GONE);
                        player.startButton.callOnClick();
                    } else {
                        askToBuy(-1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        OkHttpClientManager.postAsyn("https://www.course-app.example:4443/app/courseVideo/playNewBack.do", resultCallback, params);
    }

    /**
     * Confirmation shown before playBack. yfb is the count reported by checkCanPlay and appears
     * only in the message.
     */
    private void askForPlay(int yfb){
        new IosDialog(CoursePlayerActivity.this)
                .setMessage("确定要消耗 " + yfb + " 张赢帆券播放该视频吗？")
                .setPositiveButton("确定", new SuperDialog.OnClickPositiveListener() {
                    @Override
                    public void onClick(View v) {
                        playBack();
                    }
                })
                .setNegativeButton("取消", new SuperDialog.OnClickNegativeListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }

    private void askToBuy(int yfb){
        String msg;
        // -1 is the value playBack passes when no count is known, so the message leaves the count
        // out; for example, askToBuy(3) names 3 in the text.
        if (yfb == -1) {
            msg = "你的赢帆券已不足，马上去购买";
        } else {
            msg = "该课程需要赢帆券 " + yfb + " 张，你的赢帆券已不足，马上去购买";
        }
        new IosDialog(CoursePlayerActivity.this)
                .setMessage(msg)
                .setPositiveButton("确定", new SuperDialog.OnClickPositiveListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirm opens ShoppingActivity, while cancel leaves the mask in place.
                        Intent intent = new Intent(CoursePlayerActivity.this, ShoppingActivity.class);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new SuperDialog.OnClickNegativeListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }

    /**
     * Shown for type 4. It offers only a dismiss button, so nothing else happens.
     */
    private void notVip() {
        new IosDialog(CoursePlayerActivity.this)
                .setMessage("该课程为VIP免费课程，仅限赢帆VIP播放。详情请咨询021-55501234（9:00-21:00）")
                .setNegativeButton("确定", new SuperDialog.OnClickNegativeListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }

    /**
     * Shown for type 9. Like notVip, it offers only dismissal.
     */
    private void notTopVip() {
        new IosDialog(CoursePlayerActivity.this)
                .setMessage("这是特权视频，只有购买服务的用户可以观看")
                .setNegativeButton("确定", new SuperDialog.OnClickNegativeListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }

    public void goBack(View view) {
        finish();
    }
}
