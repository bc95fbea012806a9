/*
 * Supplies banner pages to a roll view pager. Each page is an ImageView that Glide fills from the
 * banner's link and that is stretched to fill the container. Tapping a page reads the banner's
 * action string and opens a focus video, the big event screen, the course list or a course player.
 */
package bean.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import bean.Banner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.evvinix.BigEventActivity;

import java.util.List;

import utils.IntentUtils;

public class RollViewAdapter extends StaticPagerAdapter {

	private List<Banner> bannerList;

	private Activity activity;
	
	public RollViewAdapter(List<Banner> list,Activity activity){  
		this.bannerList = list;
		this.activity = activity;
    }
	
	@Override
	public View getView(ViewGroup container, final int position) {
		ImageView view = new ImageView(container.getContext());
		// The try covers only page setup. If setup fails, the stack trace is printed and the bare
		// ImageView is still returned. The click lambda runs later, outside this try.
		try {	
			Glide.with(activity).load(bannerList.get(position).getLink()) 
					.diskCacheStrategy(DiskCacheStrategy.ALL).into(view);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
			view.setOnClickListener(view1 -> {
				String ac = bannerList.get(position).getAction();
				// Actions that carry an id use a pipe separator. For example, "toFocusVideo|42" is
				// split on the literal pipe (regex [|]) into "toFocusVideo" and "42", and 42L is
				// passed on. The video actions are matched with contains, while toBigEvent and
				// toVideoList must match exactly. An action that matches none of them does
				// nothing.
				if(ac.contains("toFocusVideo")){
					IntentUtils.toFocusCoursePlay(Long.parseLong(ac.split("[|]")[1]),activity);
				}else if("toBigEvent".equals(ac)){
					Intent intent = new Intent(activity, BigEventActivity.class);
					activity.startActivity(intent);
				}else if("toVideoList".equals(ac)){
					IntentUtils.toCourseList(0, 0, activity);
				}else if(ac.contains("playVideo")){
					IntentUtils.toCoursePlay(Long.parseLong(ac.split("[|]")[1]),activity);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public int getCount() {
		return bannerList.size();
	}
}
