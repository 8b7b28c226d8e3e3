/*
 * Builds a fixed list of eleven xinxinmodel entries. Each entry pairs a start and end integer with
 * a drawable resource. From the fourth entry on, the ranges advance in steps of 5 up to 50, and
 * each drawable name carries that entry's end value. A new list is built on every call, so callers
 * may change it freely.
 */
package com.garlatec.bonglibanapp.sta;

import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.model.xinxinmodel;

import java.util.ArrayList;
import java.util.List;

public class stalist {
	/**
	 * 信心集合
	 */
	public static List<xinxinmodel> listxinxin(){
		// Entries are appended in ascending order of end value, 1, 5, 10, and so on up to 50, so a
		// caller scanning in order meets the lower bounds first.
		List<xinxinmodel> listxx=new ArrayList<>();
		xinxinmodel xxm01=new xinxinmodel();
		xxm01.setStartint(0);
		xxm01.setEndstartint(1);
		xxm01.setDrawableimg(R.drawable.xx0);
		listxx.add(xxm01);
		xinxinmodel xxm0=new xinxinmodel();
		xxm0.setStartint(1);
		xxm0.setEndstartint(5);
		xxm0.setDrawableimg(R.drawable.xx5);
		listxx.add(xxm0);
		xinxinmodel xxm1=new xinxinmodel();
		xxm1.setStartint(0);
		xxm1.setEndstartint(10);
		xxm1.setDrawableimg(R.drawable.xx10);
		listxx.add(xxm1);
		xinxinmodel xxm2=new xinxinmodel();
		xxm2.setStartint(10);
		xxm2.setEndstartint(15);
		xxm2.setDrawableimg(R.drawable.xx15);
		listxx.add(xxm2);
		xinxinmodel xxm3=new xinxinmodel();
		xxm3.setStartint(15);
		xxm3.setEndstartint(20);
		xxm3.setDrawableimg(R.drawable.xx20);
		listxx.add(xxm3);
		xinxinmodel xxm4=new xinxinmodel();
		xxm4.setStartint(20);
		xxm4.setEndstartint(25);
		xxm4.setDrawableimg(R.drawable.xx25);
		listxx.add(xxm4);
		xinxinmodel xxm5=new xinxinmodel();
		xxm5.setStartint(25);
		xxm5.setEndstartint(30);
		xxm5.setDrawableimg(R.drawable.xx30);
		listxx.add(xxm5);
		xinxinmodel xxm6=new xinxinmodel();
		xxm6.setStartint(30);
		xxm6.setEndstartint(35);
		xxm6.setDrawableimg(R.drawable.xx35);
		listxx.add(xxm6);
		xinxinmodel xxm7=new xinxinmodel();
		xxm7.setStartint(35);
		xxm7.setEndstartint(40);
		xxm7.setDrawableimg(R.drawable.xx40);
		listxx.add(xxm7);
		xinxinmodel xxm8=new xinxinmodel();
		xxm8.setStartint(40);
		xxm8.setEndstartint(45);
		xxm8.setDrawableimg(R.drawable.xx45);
		listxx.add(xxm8);
		xinxinmodel xxm9=new xinxinmodel();
		xxm9.setStartint(45);
		xxm9.setEndstartint(50);
		xxm9.setDrawableimg(R.drawable.xx50);
		listxx.add(xxm9);
		return listxx;
	}
}
