/*
 * Newest-courses pager page. It reuses CourseHotFragment's view and list code, but fixes its pager
 * index at 0 and requests the first page of the general course list, narrowed to the cached
 * province when one is stored.
 */
package com.evvinix.fragment.course;

import java.util.HashMap;
import java.util.Map;

import utils.SharedHelper;
import utils.StringUtil;

/**
 * 课程页第0页：最新课程（分页课程的第一页）
 */
public class CourseNewFragment extends CourseHotFragment {

    @Override
    protected int getPage() {
        // Fixed, so this page needs no "type" argument.
        return 0;
    }

    public void initNewView() {
        initHotView();
    }

    @Override
    protected void load() {
        String provinceId = SharedHelper.get("provinceId", getActivity());
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", "1");
        // Without a stored province the request carries only pageNo.
        if (!StringUtil.isEmpty(provinceId)) params.put("useAreaId", provinceId);
        initList("https://api.example:4443/app/courseVideo/selectVideoList.do", params);
    }
}
