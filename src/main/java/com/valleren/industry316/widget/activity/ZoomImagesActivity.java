/*
 * Shows a swipeable full-screen gallery of images whose big and small URLs arrive in the launching
 * Intent, with dot indicators and a button that saves the current image to external storage.
 * onCreate runs initData before initView, because initView reads the lists, the dot array and the
 * fragment list that initData builds. Each page is an ImageViewFragment given the URLs at its
 * index, and the page listener records the selected index in current and moves the dot focus.
 * Saving never downloads anything: it looks up the image in the local cache folder under its
 * URL-encoded address, preferring the big image, and writes a JPEG copy into the album folder.
 */
package com.valleren.industry316.widget.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valleren.industry316.R;
import com.valleren.industry316.config.Constants;
import com.valleren.industry316.util.L;
import com.valleren.industry316.util.StrUtil;
import com.valleren.industry316.util.T;
import com.valleren.industry316.widget.zoomImageView.ImageViewFragment;
import com.valleren.industry316.widget.zoomImageView.MyImageFragmentPagerAdapter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ZoomImagesActivity extends FragmentActivity {
    private HackyViewPager mViewPager;
    private ImageView imageView;
    private ViewGroup group;
    /**
     * Index of the page to open first, read from the "position" extra; defaults to 0.
     */
    private int position;
    private ArrayList<Fragment> fragmentsList;
    private MyImageFragmentPagerAdapter adapter;
    private String paths;//路径
    private String thumbnails;
    /**
     * Small and big image URLs; entries at the same index belong to the same page. The thumbnail
     * count alone decides how many pages and dots exist.
     */
    private ArrayList<String> thumbnail;
    private ArrayList<String> path;
    /**
     * One dot per thumbnail. Its length is fixed in initData, and initView fills it only when
     * there are at least two thumbnails.
     */
    private ImageView[] imageViews = null;
    private LinearLayout save;//保存按钮
    private FragmentActivity context;
    /**
     * Cache folder where image files are looked up by their URL-encoded address.
     */
    private static final String DIRPATH = Constants.IMG_DIR;
    private int current = 0;//当前图片下标
    /**
     * Folder that saved images are written to, built once from the external storage root when the
     * class loads.
     */
    private static final String ALBUM_PATH
            = Environment.getExternalStorageDirectory() + "/Tixaapp/saves/";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_view_pager);
        initData();
        initView();
    }

    private void initView() {
        mViewPager = (HackyViewPager) findViewById(R.id.pager);
        group = (ViewGroup) findViewById(R.id.viewGroup);
        save = (LinearLayout) findViewById(R.id.save);
		/*点击保存 手机本地*/
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage(current);
            }
        });
        // Needed so that swiping updates current and the dots; see GuidePageChangeListener.
        mViewPager.setOnPageChangeListener(new GuidePageChangeListener());

        //设置fragment
        for (int i = 0; i < thumbnail.size(); i++) {
            ImageViewFragment fragment = new ImageViewFragment();
            Bundle args = new Bundle();
            if (path != null && path.size() > i)
                args.putSerializable("path", path.get(i));
            if (thumbnail != null && thumbnail.size() > i)
                args.putSerializable("thumbnail", thumbnail.get(i));
            fragment.setArguments(args);
            fragmentsList.add(fragment);
        }

        // A single image needs no indicator, so the dot row is hidden.
        if (imageViews.length == 1) {
            group.setVisibility(View.GONE);
        } else {
            /**显示底部指示点**/
            for (int i = 0; i < imageViews.length; i++) {
                imageView = new ImageView(context);
                // Size and padding here are raw pixels, not dp.
                imageView.setLayoutParams(new ViewGroup.LayoutParams(15, 15));
                imageView.setPadding(5, 5, 5, 5);
                imageViews[i] = imageView;
                // Focus starts on the dot at position, matching the page setCurrentItem opens
                // below; later changes come from the page listener.
                if (i == position) {
                    imageViews[i].setBackgroundResource(R.drawable.banner_dian_focus);
                } else {
                    imageViews[i].setBackgroundResource(R.drawable.banner_dian_blur);
                }
                group.addView(imageViews[i]);
            }
        }

        // Built only after fragmentsList is full; setCurrentItem must follow setAdapter so there
        // are pages to move to.
        adapter = new MyImageFragmentPagerAdapter(getSupportFragmentManager(),
                fragmentsList);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(position);
        mViewPager.setSelected(true);
    }

    /**
     * Each cache name is the list entry normalised by StrUtil.formatUrlHasHttp and then
     * URL-encoded, and the lookup path is DIRPATH plus that string. A null list entry leaves its
     * name empty.
     */
    protected void saveImage(final int index) {
        /**保存图片到本地**/
        String smallImagePath = "";
        String imagePath = "";
        if (thumbnail.size() > index) {//小图url
            smallImagePath = URLEncoder.encode(StrUtil.formatUrlHasHttp(thumbnail.get(index)));
            if (thumbnail.get(index) == null) smallImagePath = "";
        }
        if (path.size() > index) {//大图url
            imagePath = URLEncoder.encode(StrUtil.formatUrlHasHttp(path.get(index)));
            if (path.get(index) == null) imagePath = "";
        }

        // With no big URL, the thumbnail's cached file is used instead.
        if (StrUtil.isEmpty(imagePath)) {//大图不存在
            Bitmap bitmap = getImage(DIRPATH + smallImagePath);
            if (bitmap != null) {
                saveImage(bitmap);
            } else {
            	String thumbnailUrl = StrUtil.formatUrlHasHttp(thumbnail.get(index));
            	// The retry toast is skipped when the entry formats the same as the text "(null)",
            	// so such entries show no message.
            	if(!StrUtil.formatUrlHasHttp("(null)").equals(thumbnailUrl)){
            		T.shortT(context, "图片尚未加载成功,请稍候再保存");	
            	}               
            }
        } else {//优先保存大图
            // A big URL whose file isn't cached yet does not fall back to the thumbnail; the user
            // is asked to retry instead.
            Bitmap bitmap = getImage(DIRPATH + imagePath);
            if (bitmap != null) {
                saveImage(bitmap);
            } else {
            	String imageUrl = StrUtil.formatUrlHasHttp(path.get(index));
                if(!StrUtil.formatUrlHasHttp("(null)").equals(imageUrl)){
                	T.shortT(context, "图片尚未加载成功,请稍候再保存");
                }                
            }
        }
    }

    /**
     * 从本地缓存文件中获取图片
     */
    public Bitmap getImage(String imgurl) {
        // Returns null when the file is missing or can't be decoded; each call decodes the file
        // into a new bitmap.
        File file = new File(imgurl);
        if (file.exists()) {
            Drawable drawable = Drawable.createFromPath(imgurl);
            if (drawable != null) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
        }
        return null;
    }

    public void saveImage(Bitmap bitmap) {

        try {
            long dateTaken = System.currentTimeMillis();
            Date date = new Date(dateTaken);
            // The name has one-second resolution, so two saves within the same second get the same
            // name and the later one overwrites the earlier. An IOException is printed, and a toast
            // says the save failed.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            String title = sdf.format(date);
            saveImage(bitmap, title + ".jpg");
        } catch (IOException e) {
            e.printStackTrace();
            T.shortT(context, "保存失败");
        }
    }

    /**
     * Writes a JPEG at quality 100 and closes the stream even if compress throws. The result of
     * mkdirs isn't checked; if the folder can't be made, opening the stream throws IOException,
     * which the caller turns into a failure toast.
     */
    public void saveImage(Bitmap bitmap, String image_name) throws IOException {
        File file = new File(ALBUM_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Writing to SD card in a specific album folder.
        File out = new File(ALBUM_PATH + image_name);
        BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(out));
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
        } finally {
            os.close();
        }
        // Reached only after a successful write; from here on the bitmap can't be used. A thrown
        // IOException skips both the recycling and the success toast.
        bitmap.recycle();
        T.shortT(context, "保存成功，图片保存于" + ALBUM_PATH + image_name);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // This activity doubles as the context for dots and toasts.
        context = this;
        position = getIntent().getIntExtra("position", 0);
        paths = getIntent().getStringExtra("paths");
        thumbnails = getIntent().getStringExtra("thumbnails");
        path = (ArrayList<String>) getIntent().getSerializableExtra("pathList");
        thumbnail = (ArrayList<String>) getIntent().getSerializableExtra("thumbnailList");

        // List extras take priority, and the comma-separated strings are parsed only when the
        // matching list is missing. Empty pieces are dropped, so "a,,b" becomes [a, b].
        if (path == null) {
            path = new ArrayList<String>();
            /*拆分大图地址*/
            if (StrUtil.isNotEmpty(paths)) {
                String[] pa = paths.split(",");
                for (int i = 0; i < pa.length; i++) {
                    if (!StrUtil.isEmpty(pa[i])) path.add(pa[i]);
                }
            }
        }
        if (thumbnail == null) {
            thumbnail = new ArrayList<String>();
            /*拆分小图地址*/
            if (StrUtil.isNotEmpty(thumbnails)) {
                String[] ths = thumbnails.split(",");
                for (int i = 0; i < ths.length; i++) {
                    if (!StrUtil.isEmpty(ths[i])) thumbnail.add(ths[i]);
                }
            }
        }

        // Created here so that initView can fill them.
        imageViews = new ImageView[thumbnail.size()];
        fragmentsList = new ArrayList<Fragment>();

    }

    /**
     * 保证释放内存，防止内存占用过高
     **/
    private void recycleBitmap(int position) {
        L.e("------------释放内存---recycleBitmap --------------");
        if (mViewPager != null) {
            int count = mViewPager.getChildCount();
            for (int j = 0; j < count; j++) {
                if (j <= position + 2 && j >= position - 2) {
                    continue;
                }

                View view = mViewPager.getChildAt(j);
                ImageView img = (ImageView) view.findViewById(R.id.photoView);
                if (img != null) {
                    L.e("------------img != null--------------");
                    Drawable drawable = img.getDrawable();
                    if (drawable != null && drawable instanceof BitmapDrawable) {
                        Bitmap bitMap = ((BitmapDrawable) drawable).getBitmap();
                        if (bitMap != null) bitMap.recycle();
                        L.e("------------释放bitmap--------------");
                    }

                }

            }

        }
    }

    /**
     * Only onPageSelected acts: it stores the new index in current, which the save button reads,
     * then gives that page's dot the focus drawable and every other dot the blur drawable.
     */
    private final class GuidePageChangeListener implements
            ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            current = position;

            // 遍历数组让当前position图片对应的imageview为选中状态
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[position].setBackgroundResource(R.drawable.banner_dian_focus);
                // 不是当前position的背景都为初始化状态
                if (position != i) {
                    imageViews[i].setBackgroundResource(R.drawable.banner_dian_blur);
                }
            }
        }
    }


}
