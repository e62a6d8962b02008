/*
 * Shows a list of topic templates read from the local database, with back, share and coupon
 * buttons in the list header. Phones get a one-column list and large screens a two-column grid,
 * where the last item of an odd count spans both columns. A share tap picks one of seven fixed
 * images at random and checks storage permission. It then downloads the image through Glide on an
 * IO thread, copies it to external storage and hands it to the sharing helper. Leaving returns
 * result 111, and a 111 result from an opened topic screen rebinds the list.
 */
package com.obtetro.coloringbynumber.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.digital.paint.R;
import com.obtetro.coloringbynumber.KKMediation.AdManager;
import com.obtetro.coloringbynumber.adapter.LipstickAdapter;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.LipstickMultipleItem;
import com.obtetro.coloringbynumber.tools.AppPreferences;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.ShareUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LipstickActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    private ProgressBar progressBar;

    /**
     * Holds the subscription of the latest share download so onDestroy can cancel it; a later
     * share tap replaces the reference.
     */
    private Disposable disposable;
    /**
     * Created on the first share tap and reused after that.
     */
    private Random random;
    /**
     * Filled in initListeners with seven image addresses; the share index from nextInt(7) must
     * stay below this list's size, and saveFile derives the saved file name from the same entry.
     */
    private List<String> imageUrls = new ArrayList<>();
    private LipstickAdapter lipstickAdapter;
    /**
     * The adapter is built on this same list object, so the items that initListeners adds are the
     * ones the adapter shows.
     */
    private List<LipstickMultipleItem> items = new ArrayList<>();
    /**
     * Set in initData and read in initListeners to choose item types, so initData has to run
     * before initListeners.
     */
    private boolean isPadLayout;

    /**
     * Starts this screen for a result with request code 1; the context must be an Activity or the
     * cast throws ClassCastException.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LipstickActivity.class);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_lipstick);
    }

    @Override
    public void initData() {
        progressBar = findViewById(R.id.lipstick_pb);
        lipstickAdapter = new LipstickAdapter(items);
        RecyclerView recyclerView = findViewById(R.id.lipstick_recycler);
        View headerView, footerView;
        isPadLayout = AppUtils.isLargeScreen(this);
        if (isPadLayout) {
            headerView = View.inflate(this, R.layout.header_lipstick_pad, null);
            footerView = View.inflate(this, R.layout.foot_lipstick_pad, null);
            GridLayoutManager manager = new GridLayoutManager(this, 2);
            recyclerView.setLayoutManager(manager);
            // The last data item takes both grid columns only when the item count is odd.
            lipstickAdapter.setSpanSizeLookup((gridLayoutManager, position) -> {
                int spanSize = 1;
                // With 5 data items, position 4 spans both columns; with 4 items every item takes
                // one column.
                if (position == lipstickAdapter.getData().size() - 1 && lipstickAdapter.getData().size() % 2 == 1) {
                    spanSize = 2;
                }
                return spanSize;
            });
        } else {
            headerView = View.inflate(this, R.layout.header_lipstick, null);
            footerView = View.inflate(this, R.layout.foot_lipstick, null);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(manager);
        }
        recyclerView.setAdapter(lipstickAdapter);
        headerView.findViewById(R.id.lipstick_back).setOnClickListener(this);
        headerView.findViewById(R.id.lipstick_share).setOnClickListener(this);
        headerView.findViewById(R.id.lipstick_coupon).setOnClickListener(this);
        lipstickAdapter.addHeaderView(headerView);
        lipstickAdapter.addFooterView(footerView);
        lipstickAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void initListeners() {
        EventUtils.trackEvent(this, "zt_gg_entry_topic");
        imageUrls.add("http://cdn.example/paintbynumber/bixise1.png");
        imageUrls.add("http://cdn.example/paintbynumber/doushahong1.png");
        imageUrls.add("http://cdn.example/paintbynumber/fengyehong1.png");
        imageUrls.add("http://cdn.example/paintbynumber/langyaohong1.png");
        imageUrls.add("http://cdn.example/paintbynumber/lihe1.png");
        imageUrls.add("http://cdn.example/paintbynumber/neizise1.png");
        imageUrls.add("http://cdn.example/paintbynumber/renyuji1.png");

        // An empty query result leaves items empty, so the list shows only its header and footer.
        List<ImgInfo> lipstickList = new ArrayList<>(GreenDaoUtils.queryHolidayTemplateList("20190610BusinessTopic", "20190610BusinessTopic"));
        if (lipstickList.size() > 0) {
            for (int i = 0; i < lipstickList.size(); i++) {
                LipstickMultipleItem item;
                // On large screens the last item of an odd count gets type 3, matching the
                // two-column span set in initData, and every other item gets type 1; on phones
                // even indexes get type 1 and odd ones type 2, so indexes 0, 1, 2 get 1, 2, 1.
                if (isPadLayout) {
                    if (i == lipstickList.size() - 1 && lipstickList.size() % 2 == 1) {
                        item = new LipstickMultipleItem(3, lipstickList.get(i));
                    } else {
                        item = new LipstickMultipleItem(1, lipstickList.get(i));
                    }
                } else {
                    if (i % 2 == 1) {
                        item = new LipstickMultipleItem(2, lipstickList.get(i));
                    } else {
                        item = new LipstickMultipleItem(1, lipstickList.get(i));
                    }
                }
                items.add(item);
            }
        }
    }

    private void hideFloatingView() {
        // Returns result 111 to the caller and closes; both the header back button and the
        // hardware back key come here.
        setResult(111);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lipstick_back:
                hideFloatingView();
                break;
            case R.id.lipstick_share:
                EventUtils.trackEvent(this, "zt_gg_sharing");
                if (random == null) random = new Random();
                // Gives 0 to 6, one index for each of the seven image addresses.
                int shareIndex = random.nextInt(7);
                // openWechat returns false while it requests storage permission, so that tap
                // shares nothing and the user has to tap again after granting.
                if (openWechat()) {
                    downloadAndShare(shareIndex);
                }
                break;
            case R.id.lipstick_coupon:
                EventUtils.trackEvent(this, "zt_gg_coupon");
                break;
            default:
                break;
        }
    }

    private void downloadAndShare(final int index) {
        progressBar.setVisibility(View.VISIBLE);
        // fetchImageFile blocks, so it runs on an IO thread; results come back on the main thread,
        // where the progress bar and the share call touch views.
        Observable.<File>create(emitter -> fetchImageFile(index, emitter)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<File>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(File file) {
                saveFile(file);
            }


            @Override
            public void onError(Throwable e) {
                progressBar.setVisibility(View.GONE);
                AppUtils.showToast(R.string.string_36);
            }

            @Override
            public void onComplete() {
                progressBar.setVisibility(View.GONE);
            }

            public void saveFile(File file) {
                // Only the last folder level is created; the shared file goes into this folder on
                // external storage.
                File outFile = new File(Environment.getExternalStorageDirectory() + "/Paint By Number/");
                if (!outFile.exists()) {
                    outFile.mkdir();
                }
                // Removing the common address prefix leaves only the file name, for example
                // lihe1.png for index 4.
                String fileName = imageUrls.get(index).replace("http://cdn.example/paintbynumber/", "");
                File saveFile = new File(outFile, fileName);
                // An existing copy is kept as it is, so a later tap on the same index shares the
                // earlier file.
                if (!saveFile.exists()) {
                    AppUtils.copyFile(file, saveFile);
                }
                ShareUtils.shareWechatMomentFile(LipstickActivity.this, "", saveFile.getPath(), "");
            }
        });
    }

    private void fetchImageFile(final int index, ObservableEmitter<File> emitter) throws Exception {
        // get blocks until Glide has the file; an exception here reaches onError through
        // Observable.create, which hides the progress bar and shows a toast.
        FutureTarget<File> future = Glide.with(this).asFile().load(imageUrls.get(index)).submit();
        File file = future.get();
        emitter.onNext(file);
        emitter.onComplete();
    }

    private boolean openWechat() {
        // Below API 23 it returns true at once; from API 23 it returns true only if write
        // permission is already held, otherwise it requests read and write permission with code
        // 333 and returns false.
        if (Build.VERSION.SDK_INT >= 23) {
            int permissionCheckSave = ContextCompat
                    .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheckSave != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 333);
            } else {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        LipstickMultipleItem item = (LipstickMultipleItem) adapter.getItem(position);
        if (item == null) return;
        switch (view.getId()) {
            case R.id.iv_lipstick_img:
            case R.id.ll_text:
                EventUtils.trackEvent(LipstickActivity.this, "zt_gg_tap_pic");
                // Opens TopicActivity for a result with request code 1 for the tapped item's image
                // name, with the reward flag set.
                TopicActivity.start2(LipstickActivity.this, item.imgInfo.name, true);
                break;
            case R.id.lipstick_more:
                EventUtils.trackEvent(LipstickActivity.this, "zt_gg_learn_more");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 111 is acted on, and the whole list is rebound; other codes, such as
        // the 112 that TopicActivity's close button returns, are ignored.
        if (resultCode == 111) {
            if (lipstickAdapter != null) {
                lipstickAdapter.notifyDataSetChanged();
            }
            if (data != null && data.getBooleanExtra("show_back_interstitial_ad", false)) {
                showBackInterstitial();
            }
        }
    }

    /**
     * Only logs two events, and only when getIntent is non-null, the user is not a special user
     * and AdManager.isExpired returns true.
     */
    private void showBackInterstitial() {
        if (getIntent() != null) {
            if (!AppPreferences.isSpecialUser(this)) {
                if (AdManager.isExpired()) {
                    EventUtils.ignoreEvent(this, "out");
                    AppUtils.trackAdjustEvent("47p8oc");
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and closes the screen the same way as the header back button,
        // with result 111.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideFloatingView();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a running download from delivering its result after the activity is
        // gone.
        if (disposable != null) disposable.dispose();
    }
}
