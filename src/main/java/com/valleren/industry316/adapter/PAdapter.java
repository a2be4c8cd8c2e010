/*
 * Shows one prebuilt page view per advert in a ViewPager, and opens a web page fragment when a
 * page is tapped. The two lists are matched by index: page i is mListViews[i] and its click reads
 * adList[i], so adList needs at least as many entries as mListViews. instantiateItem adds a page
 * and binds a click listener to its position; destroyItem removes it again. No pager state is
 * saved or restored.
 */
package com.valleren.industry316.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.valleren.industry316.R;
import com.valleren.industry316.activity.WebViewActivity;
import com.valleren.industry316.model.Advert;
import com.valleren.industry316.util.L;
import com.valleren.industry316.util.StrUtil;

import java.util.List;

public class PAdapter extends PagerAdapter{  
	
    public List<View> mListViews;
    private List<Advert> adList;
    
    public  FragmentActivity mContext;
    
    public PAdapter(Context context, List<View> mListViews,List<Advert> adList) {  
    	// The context must be a FragmentActivity, or this cast throws; the click listener uses its
    	// support fragment manager.
    	this.mContext = (FragmentActivity) context;
        this.mListViews = mListViews;
        this.adList = adList;
    }  
   
    /**
     * The view is removed by position, not through the passed object; both refer to the same view
     * because instantiateItem returns it.
     */
    @Override  
    public void destroyItem(View container, int position, Object object) {     
       ((ViewPager)container).removeView(mListViews.get(position));     
    }  
   
   
    @Override  
    public void finishUpdate(View container) {  
    }  
    
    @Override  
    public int getCount() {         
        // The page count comes from the view list alone; adList is not consulted.
        return mListViews.size();  
    }  
    
    @Override  
    public Object instantiateItem(View container, int position) {                 
         ((ViewPager)container).addView(mListViews.get(position));
         // Each time a page is instantiated it gets a new listener, which replaces the earlier
         // one, so the position always matches the page.
         mListViews.get(position).setOnClickListener(new BannerClickListener(position));
         return mListViews.get(position); 
    }  
   
    @Override  
    public boolean isViewFromObject(View container, Object object) {           
       // The page key is the view itself, so an identity check is enough.
       return (container==object);     
    }
    
    @Override  
    public Parcelable saveState() {  
        // Returning null means no pager state is saved, and restoreState below ignores its input.
        return null;  
    }  
    class BannerClickListener implements View.OnClickListener{

    	private int position;
		public BannerClickListener(int position) {
			this.position = position;
		}
		
		@Override
		public void onClick(View view) {
			
			String link = adList.get(position).getLink();
			String name = adList.get(position).getName();
			L.d("banner","pager="+position+" linkUrl="+link+" Name="+name);
			// Only links that pass StrUtil.isHasHttp open a page; any other link is just logged.
			if(StrUtil.isHasHttp(link)){
				Fragment fg = new WebViewActivity();
				Bundle bun = new Bundle();
				bun.putString("linkUrl", link);
				if(!StrUtil.isEmpty(name)){
					bun.putString("modularName", name);
				}else{
					// An advert with an empty name gets a fixed default title.
					bun.putString("modularName", "广告");
				}
				fg.setArguments(bun);
				FragmentTransaction transaction = mContext.getSupportFragmentManager().beginTransaction();  
				// Adding to the back stack lets Back remove the web fragment and show the pager
				// again.
				transaction.addToBackStack(null);
				// The fragment is added on top of whatever is in R.id.fragment, not swapped in
				// with replace.
				transaction.add(R.id.fragment, fg);  
				transaction.commit();  
			}else{
				L.d("banner", "banner link is invalid: "+link);
			}
		}
	}


	public void startUpdate(View container) {
	}


	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}  
}
