/*
 * Shows a film feed: a header holding a banner gallery with four indicator dots sits above a paged
 * list that supports pull-to-refresh and load-more. onCreateView wires the views and listeners.
 * When the network status is not 0 it sends two requests through HttpUtil: tag "11" for a list
 * page and tag "15" for the banner. Replies arrive in readspon, which routes them by tag to
 * asynccookboot or asynccookpush; both parse on the UI thread and then set or refresh adapters.
 * The shared field pagesize drives the list: 0 means a first page that replaces listapp, and any
 * other value is an offset whose results are appended.
 */
package com.garlatec.bonglibanapp.Fragmentaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.activity.BaseActivity;
import com.garlatec.bonglibanapp.activity.FilmMoreActivity;
import com.garlatec.bonglibanapp.activity.TabfragmentActivity;
import com.garlatec.bonglibanapp.adapter.mainbadadapter;
import com.garlatec.bonglibanapp.adapter.mainheadadapter;
import com.garlatec.bonglibanapp.advui.CustomListView;
import com.garlatec.bonglibanapp.advui.gallerys;
import com.garlatec.bonglibanapp.model.filmmodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;

import java.util.List;

public class MainFragment extends BaseAFragment implements TabfragmentActivity.Commentevent{
	
	@ViewInject(R.id.maincenterimg)
	ImageView maincenterimg;
	
	CustomListView  typelistview; 
 
    List<filmmodel> listapp;
	
	mainbadadapter cbadapter;
	
	/**
	 * Offset sent as the pagesize query parameter. It is 0 for a first load or refresh, and
	 * otherwise the number of films already shown, as set in onLoadMore. The async parsers read it
	 * to decide between replacing the list and appending to it.
	 */
	int pagesize=0;
	
	int visibleLastIndex;   //最后view id
	
	/**
	 * True while more pages may exist, and kept in step with setCanLoadMore on the list. While it
	 * is true, the last list row is the load-more footer rather than a film.
	 */
	boolean  IsLoadShow=true;
	
	
	 String txt="";
	
	gallerys  headgallery;
	
	mainheadadapter   headadapter;
				
    /**
     * Banner films parsed from the tag "15" reply; the gallery adapter is built from this list, so
     * gallery positions index it directly.
     */
    List<filmmodel> listgar;
    
    /**
     * Most recent appended page, kept so onPostExecute can tell whether the end of the data was
     * reached.
     */
    List<filmmodel> listpro;
    
    View  loadheadView;
    
    /**
     * Four indicator dots under the banner; the one matching the gallery selection is lit.
     */
    ImageView[] imgarr=new ImageView[4];
       
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must run before ViewUtils.inject, which binds the @ViewInject fields against the view
		// this call sets up.
		setFragmentContentView(R.layout.acitivity_mainf);
    	ViewUtils.inject(this, view);
    	
    	maincenterimg.setVisibility(View.VISIBLE);
    	
    	typelistview=(CustomListView) view.findViewById(R.id.typelistview);
    	
    	loadheadView=View.inflate(context, R.layout.inc_activity_main_head, null);
    	
    	typelistview.addHeaderView(loadheadView);
    	  
    	headgallery=(gallerys) loadheadView.findViewById(R.id.headgallery);
    	
    	imgarr[0]=(ImageView) loadheadView.findViewById(R.id.itemimg1);
    	
    	imgarr[1]=(ImageView) loadheadView.findViewById(R.id.itemimg2);
    	
    	imgarr[2]=(ImageView) loadheadView.findViewById(R.id.itemimg3);
    	
    	imgarr[3]=(ImageView) loadheadView.findViewById(R.id.itemimg4);
    	 
    	
    	// Banner height is two fifths of the screen width; for example, a 1080 px wide screen
    	// gives 432 px.
    	int height=(BaseActivity.screenWidth*2)/5;   
    	
    	RelativeLayout.LayoutParams   ll=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
    	
    	headgallery.setLayoutParams(ll);
    	
    	
    	headgallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				Intent   i=new Intent(context, FilmMoreActivity.class);
				
				i.putExtra("more", listgar.get(arg2));
				
				context.startActivity(i);
				
				context.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
				
			}
		});
    	  
    	headgallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) { 
				 
				 if(position>3){ 
					imgarr[3].setImageResource(R.drawable.item_left_icon);
				}
				 
				 // Only the dot whose index equals the selected position gets the lit icon; every
				 // other dot gets the plain one.
				 for(int i=0;i<imgarr.length;i++){
					 if(i==position){ 
						imgarr[i].setImageResource(R.drawable.item_left_icon);
					}else{
						imgarr[i].setImageResource(R.drawable.item_left_icon_1);
					}
					 
				 }
				 
				
			 
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
    	
    	  
    	
    	 
    	typelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				 
				// Rows 0 and 1 sit before the films, so the film index is arg2-2. For example, a
				// tap on row 5 opens listapp item 3.
				if(arg2<2){
					return;
				}
				if(IsLoadShow){
					// While load-more is on, the final row (count - 1) is the footer, so a tap on
					// it is ignored.
					if(!(typelistview.getAdapter().getCount()-1==arg2))
					{
						Intent   i=new Intent(context, FilmMoreActivity.class);
						i.putExtra("more", listapp.get(arg2-2));
						context.startActivity(i);
						context.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
					
					} 
				}else{
					Intent   i=new Intent(context, FilmMoreActivity.class);
					i.putExtra("more", listapp.get(arg2-2));
					context.startActivity(i);
					context.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
				}
			 
				
			}
		});
    	
    	typelistview.setOnRefreshListener(new CustomListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A refresh restarts from the first page, so load-more is enabled again if an
				// earlier short page had turned it off.
				if(!IsLoadShow)
				{
					typelistview.setCanLoadMore(true);
					
					IsLoadShow=true;
				}
				
				
				pagesize=0; 
				RequestParams rp=new RequestParams();
				rp.addQueryStringParameter("pagesize", pagesize+"");
				rp.addQueryStringParameter("readcount", appstatic.readpage);
				http_action(rp,false); 
			}
		});
    	
    	
    	
		
		typelistview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
			 int itemsLastIndex=typelistview.getCount();   //数据集最后一项的索引
	         // The count covers the two leading rows plus the footer, so subtracting 3 gives the
	         // number of films shown. For example, 20 films give a count of 23, and the next
	         // request uses offset 20.
	         int lastIndex = itemsLastIndex - 3;
	         if(IsLoadShow){
	         pagesize=lastIndex;
	         RequestParams rp=new RequestParams();
				rp.addQueryStringParameter("pagesize", pagesize+"");
				rp.addQueryStringParameter("readcount", appstatic.readpage);
				http_action(rp,false); 
	         } 
			}
		});
		
		
		// Status 0 only raises a no-network toast and sends no requests, so the list and banner
		// stay empty until a refresh.
		if(appstatic.NETWORKSTSTUS==0)
		{
			context.showTextToast("请检查您的网络连接");
		}else{
			RequestParams rp=new RequestParams();
			
			rp.addQueryStringParameter("pagesize", pagesize+"");
			
			rp.addQueryStringParameter("readcount", appstatic.readpage);
			
			http_action(rp,true); 
			
			
			// Banner request; its tag "15" routes the reply to asynccookpush.
			HttpUtil("film/push",null,"15",1,"");
			
		}

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	
	
	/**
	 * Sends a list request under tag "11". isrefush only decides whether HttpUtil gets a progress
	 * message (first load) or an empty one (refresh and load-more).
	 */
	private void http_action(RequestParams rp,boolean isrefush)
	{
		if(isrefush)
		{
			 HttpUtil("film",rp,"11",1,"正在努力为您加载");
		}else{
			HttpUtil("film",rp,"11",1,"");
		}
		
	}

	
	
	@Override
	public void readrr(String msg, String onResult) {
		super.readrr(msg, onResult);
		// A failed page request still has to close the list's refresh or load-more state, so tag
		// "11" calls endloading here.
		if (onResult.equals("11"))
			endloading(typelistview, pagesize);
	}

	@Override
	public void readspon(String spon, String onResult) {
		
		
    	if(onResult.equals("11")){
    		
			// An empty body is treated as a failed request.
			if(spon.equals(""))
			{
			   showTextToast("请求失败,请重试");
			   endloading(typelistview, pagesize);
			}else{
				
				// When jsonaction reports an error, appstatic.errorcode goes to errorcodetoaction
				// and nothing is parsed.
				if(jsonaction(spon))
				{
					endloading(typelistview, pagesize);
					errorcodetoaction(activity, appstatic.errorcode);
				}else{
					new asynccookboot(context,typelistview, spon).execute();
				}
				
			}
    	}else if(onResult.equals("15")){
    		if(spon.equals(""))
			{
			   showTextToast("请求失败,请重试");
			}else{
				
				if(jsonaction(spon))
				{
					errorcodetoaction(activity, appstatic.errorcode);
				}else{
					new asynccookpush(context,headgallery, spon).execute();
				}
				
			}
    	}
	}
	

	/**
	 * Required by Commentevent; this fragment takes no action on title text.
	 */
	@Override
	public void centertxt(String txt) {
		
		
	}
	 
	
	
	/*
	 * 设置 首页 banner异步方法
	 * */ 
	 
	class asynccookpush extends AsyncTask<Void, String, Void>{

		
		Context  context;
		
		
		gallerys   myListView;
		
		
		String   jsonstr="";
		
		
		
		
		
	 
		public asynccookpush(Context context, gallerys myListView, String jsonstr) {
			super();
			this.context = context;
			this.myListView = myListView;
			this.jsonstr = jsonstr;
		
		}

		/**
		 * No work is done off the main thread: publishProgress moves the parsing into
		 * onProgressUpdate, which runs on the UI thread before onPostExecute.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			publishProgress();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			
			 BaseHelperxmw.dismissProcessBar((Activity) context);
			 // headadapter is replaced only when the parsed banner list is non-empty; otherwise
			 // the previous adapter, or null, is set.
			 myListView.setAdapter(headadapter);
			
			 
			
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			 
			
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(String... values) {
			
			
			
			listgar=new jsonfromlist(jsonstr).listfilm();
			
			   if(listgar!=null&&listgar.size()>0){
	        	   
	        	    headadapter=new mainheadadapter(listgar, (BaseActivity) context);
					
	        	   
	           }
	         
			
			super.onProgressUpdate(values);
		}

		
	 
		
		
		

	} 
	
	
	class asynccookboot extends AsyncTask<Void, String, Void>{

		
		Context  context;
		
		
		CustomListView   myListView;
		
		
		String   jsonstr="";

	 
		public asynccookboot(Context context,CustomListView myListView, String jsonstr) {
			super();
			this.context = context;
			this.myListView = myListView;
			this.jsonstr = jsonstr;
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			publishProgress();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			
			 BaseHelperxmw.dismissProcessBar((Activity) context);
			 
			 if(pagesize==0){
				   
				
				 // First page: attach the new adapter, and turn load-more off when fewer than
				 // readpage films came back. For example, readpage "10" with 7 films means no
				 // further page is requested.
				 myListView.setAdapter(cbadapter);
								
					if(listapp!=null&&listapp.size()<Integer.parseInt(appstatic.readpage)){
						myListView.setCanLoadMore(false);
						IsLoadShow=false;
					
					} 
				 typelistview.onRefreshComplete();
				    
			    }
			 else{
				 // Appended page: a non-empty result refreshes the list. A page shorter than
				 // readpage, or an empty page, marks the end of the data and stops load-more.
				 if(listpro!=null&&listpro.size()>0)
					{
					 cbadapter.notifyDataSetChanged();  
					 
					 if(listpro.size()<Integer.parseInt(appstatic.readpage)){
							showTextToast("已全部加载");
							myListView.setCanLoadMore(false);
							IsLoadShow=false;
						}
					 
					 
					}else{
						showTextToast("已全部加载");
						myListView.setCanLoadMore(false);
						IsLoadShow=false;
					}  
				 myListView.onLoadMoreComplete();
			 }
			
			
			 
			
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			
			// Shows the list again in case an earlier empty first page hid it.
			myListView.setVisibility(View.VISIBLE);
			
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(String... values) {
			
			
			// Non-zero offset: parse into listpro and pass it through additem to a new
			// mainbadadapter over the same listapp; cbadapter is notified later in onPostExecute.
			if(pagesize!=0){
				 listpro=new jsonfromlist(jsonstr).listfilm();
				 
				 if(listpro!=null&&listpro.size()>0){
						
					 new mainbadadapter(listapp, (BaseActivity) context).additem(listpro);
					 
				 } 
		    }else{
		    	// Offset 0: the parsed list replaces listapp and gets a fresh cbadapter. An empty
		    	// result hides the list and shows a no-content toast.
		    	listapp=new jsonfromlist(jsonstr).listfilm();
		    	
		    	 if(listapp!=null&&listapp    .size()>0){
		    		 		    		
		    		 cbadapter=new mainbadadapter(listapp, (BaseActivity) context);
		    		 
		    		 
		    	 }
		    	 else   
		    	 {
		    		 showTextToast("未添加内容");
					 myListView.setVisibility(View.GONE);
		    	 }    	
		    }
			
			
			 
			
			super.onProgressUpdate(values);
		}

		
	 
		
	} 
	
	  
		

}
