/*
 * Pages through a fixed list of prebuilt guide views. Each page's view is itself the key object,
 * so isViewFromObject is a plain identity check.
 */
package com.velvenia.neets.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页面ViewPager适配器类
 */
public class GuideViewPagerAdapter extends PagerAdapter {

	// 引导页视图集合
	private List<View> pages;

	private AppCompatActivity activity;
	
	public GuideViewPagerAdapter(List<View> pages, AppCompatActivity activity) {
		this.pages = pages;
		this.activity = activity;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Returning the view itself as the page key is what lets isViewFromObject compare with ==.
		container.addView(pages.get(position),0);	
		return pages.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(pages.get(position));
	}

	@Override
	public int getCount() {
		return pages !=null? pages.size(): 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
