/*
 * Main screen activity. Its setup shows an open-account dialog and, for the fixed token literal, a
 * clickable image overlay. It also parses the stored login user into CommNames and builds a bottom
 * tab bar whose tabs, icons and fragments depend on CommNames.TRANS and the user's kaihusign flag.
 * Tab switches start or stop the home fragment's timer. onResume can send the user back to login,
 * or jump to the download or open-account tab. Static context and tl_main expose this instance and
 * its tab bar after initView, and the alertDialog field is shared by both dialogs.
 */
package com.dorletor.palmarspotgold.ui.fragment.contentimpl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.cfmmc.app.cfmmckh.activity.CfmmcMainActivity;
import com.cfmmc.app.cfmmckh.common.HttpCallback;
import com.cfmmc.app.cfmmckh.common.ManagerUtil;
import com.cfmmc.app.cfmmckh.common.MyCallback;
import com.cfmmc.app.sjkh.SjkhMainActivity;
import com.dorletor.palmarspotgold.App;
import com.dorletor.palmarspotgold.CommNames;
import com.dorletor.palmarspotgold.R;
import com.dorletor.palmarspotgold.bean.UserInfoBase;
import com.dorletor.palmarspotgold.ui.activity.AgentWebActivity;
import com.dorletor.palmarspotgold.ui.activity.base.RxBaseActivity;
import com.dorletor.palmarspotgold.ui.activity.entity.TabEntity;
import com.dorletor.palmarspotgold.ui.cusview.AutoScrollTextView;
import com.dorletor.palmarspotgold.ui.fragment.contentimpl.main.DownLoadFragment;
import com.dorletor.palmarspotgold.ui.fragment.contentimpl.main.HomePageFragment;
import com.dorletor.palmarspotgold.ui.fragment.contentimpl.main.InvestmentCircleFragment;
import com.dorletor.palmarspotgold.ui.fragment.contentimpl.main.MineFragment;
import com.dorletor.palmarspotgold.ui.fragment.contentimpl.main.OpenAccountFragment;
import com.dorletor.palmarspotgold.ui.fragment.contentimpl.main.PopularBroadcastFragment;
import com.dorletor.palmarspotgold.ui.fragment.contentimpl.main.SharesFragment;
import com.dorletor.palmarspotgold.utils.ImageUtils;
import com.dorletor.ui.tablayout.CommonTabLayout;
import com.dorletor.ui.tablayout.listener.CustomTabEntity;
import com.dorletor.ui.tablayout.listener.OnTabSelectListener;
import com.dorletor.utils.log.L;
import com.dorletor.utils.log.T;
import com.dorletor.utils.parser.GsonUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import com.jakewharton.rxbinding.view.RxView;

public class MainActivity extends RxBaseActivity {

    /**
     * Set to this in initView, so it refers to the most recently initialised instance.
     */
    public static MainActivity context;

    private static final String TAG = "MainActivity";

    /**
     * Assigned by findViewById in initView; jumpThreePage and the dot calls rely on it being set
     * first.
     */
    public static CommonTabLayout tl_main;

    @Bind(R.id.showMarquee)
    AutoScrollTextView showMarquee;
    @Bind(R.id.ll_emergency_notice)
    LinearLayout ll_emergency_notice;

    @Bind(R.id.rl_default_login_img)
    RelativeLayout rl_default_login_img;
    @Bind(R.id.iv_default_login_img)
    ImageView iv_default_login_img;
    @Bind(R.id.iv_close)
    ImageView iv_close;


    /**
     * Set by the tab listener: 1 only when position 1 is selected, and 0 for every other position.
     */
    int currentTab = 0;

    @Override
    public int getContentViewId() {
        return R.layout.activity_main;
    }

    private String[] mTitles;

    private int[] mIconUnselectIds;

    private int[] mIconSelectIds;

    /**
     * Starts at 1. When it is 0, the open-account button shows a toast and cancels the dialog
     * instead of requesting a URL.
     */
    int accountOpenState=1;
    /**
     * Fragments are added in tab order, so index i must match mTitles[i] and both icon arrays.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    HomePageFragment homePageFragment;
    MineFragment mineFragment;
    SharesFragment sharesFragment;
    InvestmentCircleFragment investmentCircleFragment;
    OpenAccountFragment openAccountFragment;
    DownLoadFragment downLoadFragment;
    PopularBroadcastFragment popularBroadcastFragment;

    private MyCallback callback;

    /**
     * All seven fragments are created once here. The same instances go into the tab bar, receive
     * the home timer calls and answer getInvestmentCircleFragmentPageNum.
     */
    public MainActivity() {
        homePageFragment = new HomePageFragment();
        mineFragment = new MineFragment();
        sharesFragment = new SharesFragment();
        investmentCircleFragment = new InvestmentCircleFragment();
        openAccountFragment = new OpenAccountFragment();
        downLoadFragment = new DownLoadFragment();
        popularBroadcastFragment = new PopularBroadcastFragment();
    }

    boolean sharesFragmentFirstOpen = true;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    Bundle bl = msg.getData();
                    int code = bl.getInt("code");
                    String response = bl.getString("jsonArray");
                    Log.d("tag","code="+code+"   jsonArray="+response);
                    T.showL("返回码："+code);
                    break;
            }
        }
    };
    /**
     * Holds whichever dialog was shown last. Both dialogs' button handlers dismiss or cancel
     * through this field.
     */
    AlertDialog alertDialog;
    private Button mBt_information;

    @Override
    protected void initView(Bundle savedInstanceState) {
        context = this;
        // The open-account dialog is shown at the start of every initView, before any user data is
        // parsed.
        openAccountDialog();
        // The overlay is offered only when the stored token equals the fixed token literal; any
        // other token hides it at once.
        if(App.getLoginToken().equals("GYQH_1514736000000_GYQH_DEFAULT")){
            if (TextUtils.isEmpty(CommNames.DEFAULT_LOGIN_IMG)) {
                rl_default_login_img.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(CommNames.DEFAULT_LOGIN_IMG)) {
                    rl_default_login_img.setVisibility(View.GONE);
                } else {
                    // Loads the overlay image from CommNames.DEFAULT_LOGIN_IMG into
                    // iv_default_login_img.
                    ImageUtils.setImagePic(iv_default_login_img, 0, R.drawable.ic_launcher, 0, CommNames.DEFAULT_LOGIN_IMG);

                    // throttleFirst keeps only the first click in each one-second window, so a
                    // quick double tap runs the action once.
                    RxView.clicks(iv_default_login_img).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {

                            // UNTYPE chooses the action: 0 opens a web page, 1 opens rich text, 2
                            // logs out and 3 offers account opening. Any other value does nothing.
                            if (CommNames.UNTYPE == 0) {       //跳网页
                                MobclickAgent.onEvent(MainActivity.this, "click");
                                MobclickAgent.onEvent(MainActivity.this, "click", "开户按钮点击");
                                Intent intent = new Intent(MainActivity.this, AgentWebActivity.class);
                                // AgentWebActivity gets "Tyep" 1 together with a URL as Content
                                // here, and "Tyep" 0 together with rich text in the branch below.
                                intent.putExtra("Tyep",1);
                                intent.putExtra("TitleVisibility",0);
                                intent.putExtra("IndicatorColor", getResources().getColor(R.color.colorPrimary));

                                // The token is checked again at click time. A non-default token
                                // appends the first user entry's id as a query parameter, which
                                // needs a non-empty user list.
                                if(App.getLoginToken().equals("GYQH_1514736000000_GYQH_DEFAULT")){
                                    intent.putExtra("Content", CommNames.UNADDRESSH);
                                    L.e("CommNames.UNADDRESSH", CommNames.UNADDRESSH+"111");
                                }else {
                                    intent.putExtra("Content", CommNames.UNADDRESSH + "?zgsjgmdido=" + CommNames.getUserInfoBase().getJson().get(0).getUserid());
                                }
                                startActivity(intent);
                            }else if(CommNames.UNTYPE == 1){   //跳富文本
                                Intent intent = new Intent(MainActivity.this, AgentWebActivity.class);
                                intent.putExtra("Tyep",0);
                                intent.putExtra("TitleVisibility",0);
                                intent.putExtra("Content", CommNames.UNRICHTEXT);
                                startActivity(intent);
                            }else if(CommNames.UNTYPE == 2) {
                                loginOut();
                            }else if(CommNames.UNTYPE == 3){
                                // The overlay is hidden before either outcome, so it does not
                                // return behind the login screen or the dialog.
                                rl_default_login_img.setVisibility(View.GONE);
                                if(App.getLoginToken().equals("GYQH_1514736000000_GYQH_DEFAULT")){
                                    loginOut();
                                }else {
                                    // The dialog is built from dialog_open with the MyAlertDialog
                                    // style and replaces the shared alertDialog.
                                    View view = View.inflate(MainActivity.this, R.layout.dialog_open, null);
                                    alertDialog = new AlertDialog.Builder(MainActivity.this, R.style.MyAlertDialog).setView(view).show();
                                    Button bt_information = (Button) view.findViewById(R.id.bt_information);
                                    TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
                                    bt_information.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MobclickAgent.onEvent(MainActivity.this, "click");
                                            MobclickAgent.onEvent(MainActivity.this, "click", "开户按钮点击");
                                            alertDialog.dismiss();
                                            // The broker is fixed in a final local because the
                                            // callback below reads it later.
                                            final String broker = CommNames.QBBH;
                                            // The request and its callbacks run on a thread of
                                            // their own, off the main thread.
                                            ManagerUtil.getCfmmcUrl("https://apptest5bus.cfmmc.com", broker, new HttpCallback() {
                                                @Override
                                                public void success(Map<String, Object> info) {
                                                    if (info == null) {
                                                        showLOnUiThread("获取访问地址为空");
                                                        return;
                                                    }
                                                    L.e("tag", "info=" + info.toString());
                                                    String flag = (String) info.get("flag");
                                                    String cfmmcUrl = (String) info.get("url");
                                                    Intent intent = null;
                                                    // Flag "4" opens SjkhMainActivity and "5" opens
                                                    // CfmmcMainActivity. Any other flag, including a
                                                    // missing one, shows the outside-hours toast and
                                                    // opens nothing.
                                                    if ("4".equals(flag)) {
                                                        intent = new Intent(MainActivity.this, SjkhMainActivity.class);
                                                    } else if ("5".equals(flag)) {
                                                        intent = new Intent(MainActivity.this, CfmmcMainActivity.class);
                                                    } else {
                                                        showLOnUiThread("当前非开户时间段，请在交易日8：40——17：40点击开户");
                                                        return;
                                                    }
                                                    // The target screen receives the broker, the
                                                    // returned URL, the callback field and the
                                                    // CommNames.YYBBH channel.
                                                    intent.putExtra("brokerId", broker);
                                                    intent.putExtra("cfmmcUrl", cfmmcUrl);
                                                    intent.putExtra("cfmmcCallback", callback);
                                                    intent.putExtra("channel", CommNames.YYBBH);
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void fail(String msg) {
                                                    Log.e("tag", "========" + msg);
                                                    showLOnUiThread("获取访问地址失败");
                                                }
                                            });
                                        }
                                    });
                                    tv_cancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            alertDialog.dismiss();
                                        }
                                    });
                                }
                            }
                        }
                    });
                    // Tapping the close icon or the overlay background only hides the overlay; it
                    // takes no other action.
                    RxView.clicks(iv_close).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            rl_default_login_img.setVisibility(View.GONE);
                        }
                    });
                    RxView.clicks(rl_default_login_img).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            rl_default_login_img.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }else {
            rl_default_login_img.setVisibility(View.GONE);
        }


        // The user info must be parsed and stored before it is read. Every getJson().get(0)
        // below requires a non-empty list.
        UserInfoBase userInfoBase = GsonUtil.getObject(App.getLoginUser(), UserInfoBase.class);
        CommNames.setUserInfoBase(userInfoBase);
        // tl_main is assigned here, so setCurrentTab, showDot and hideMsg calls are valid only
        // after this point.
        tl_main = (CommonTabLayout) findViewById(R.id.tl_main);
        // Home is always index 0, which is the position whose selection starts its timer.
        mFragments.add(homePageFragment);
        Log.d(TAG,"text------>"+CommNames.TRANS);

        // mTitles, both icon arrays and mFragments must have the same length and stay
        // index-aligned, because the loop below indexes icons by mTitles.length. For example,
        // TRANS "0" gives five entries: home, broadcast, download or open, circle, mine. Any other
        // value gives four.
        if(CommNames.TRANS.equals("0")){
            mFragments.add(popularBroadcastFragment);
            // A kaihusign of 1 adds the download tab; any other value adds the open-account tab.
            // Both use the same icons in that slot.
            if (CommNames.getUserInfoBase().getJson().get(0).getKaihusign()==1) {
                mTitles = new String[]{"首页", "直播", "下载", "投资圈", "我的"};
                mFragments.add(downLoadFragment);
            }else {
                mTitles = new String[]{"首页", "直播", "开户", "投资圈", "我的"};
                mFragments.add(openAccountFragment);
            }
            mIconUnselectIds = new int[]{
                    R.drawable.main_homepage, R.drawable.icon_live_broadcast_b, R.drawable.main_open_account,R.drawable.main_community, R.drawable.main_my};
            mIconSelectIds = new int[]{
                    R.drawable.main_unhomepage, R.drawable.icon_unlive_broadcast_b,R.drawable.main_unopen_account, R.drawable.main_uncommunity, R.drawable.main_unmy};
        }else {
            if (CommNames.getUserInfoBase().getJson().get(0).getKaihusign()==1) {
                mTitles = new String[]{"首页", "下载", "投资圈", "我的"};
                mFragments.add(downLoadFragment);
            }else {
                mTitles = new String[]{"首页", "开户", "投资圈",  "我的"};
                mFragments.add(openAccountFragment);
            }
            mIconUnselectIds = new int[]{
                    R.drawable.main_homepage,R.drawable.main_open_account, R.drawable.main_community, R.drawable.main_my};
            mIconSelectIds = new int[]{
                    R.drawable.main_unhomepage,R.drawable.main_unopen_account, R.drawable.main_uncommunity, R.drawable.main_unmy};
        }

        // The investment circle fragment is added after the branch, so it lands at index 3 with
        // five tabs or index 2 with four.
        mFragments.add(investmentCircleFragment);
        // A non-empty emergency text shows the notice bar and scrolls the text; an empty one hides
        // the bar. getEmergency must not return null here.
        if (!CommNames.getUserInfoBase().getJson().get(0).getBaseinfo().getEmergency().isEmpty()) {
            ll_emergency_notice.setVisibility(View.VISIBLE);
            showMarquee.setText(CommNames.getUserInfoBase().getJson().get(0).getBaseinfo().getEmergency());
        } else {
            ll_emergency_notice.setVisibility(View.GONE);
        }
        // Mine is added last, matching the last title in both title arrays.
        mFragments.add(mineFragment);
        // Pairs title i with entry i of each icon array. This needs both icon arrays to be at
        // least as long as mTitles.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }

        // Hands the entities and fragments to the tab bar, which hosts the fragments in
        // R.id.frame_content.
        tl_main.setTabData(mTabEntities, this, R.id.frame_content, mFragments);


        // red dot on the "mine" tab
        if(CommNames.TRANS.equals("0")){
            // The dot shows only when kaihusign is 1 and specialtype is 0, and it targets the last
            // tab. For example, with TRANS "0", kaihusign 1 and specialtype 0, showDot(4) marks
            // the fifth tab; with four tabs the same case uses index 3.
            if (CommNames.getUserInfoBase().getJson().get(0).getKaihusign()==1) {
                if(CommNames.getUserInfoBase().getJson().get(0).getBaseinfo().getSpecialtype()==0){
                    tl_main.showDot(4);
                }else {
                    tl_main.hideMsg(4);
                }
            }else {
                tl_main.hideMsg(4);
            }
        }else {
            if (CommNames.getUserInfoBase().getJson().get(0).getKaihusign()==1) {
                if(CommNames.getUserInfoBase().getJson().get(0).getBaseinfo().getSpecialtype()==0){
                    tl_main.showDot(3);
                }else {
                    tl_main.hideMsg(3);
                }
            }else {
                tl_main.hideMsg(3);
            }
        }

        // Only position 0 starts the home timer. Selecting any other tab stops it, so the timer
        // does not run while home is off screen.
        tl_main.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switch (position) {
                    case 0:
                        currentTab = 0;
                        homePageFragment.startTimer();
                        break;
                    case 1:
                        currentTab = 1;
                        homePageFragment.closeTimer();
                        break;
                    default:
                        currentTab = 0;
                        homePageFragment.closeTimer();
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Called from onResume when IS_OPEN_DOWNLOAD is 1. When TRANS is "0" there are five tabs, and
     * index 2 is the download or open-account tab; otherwise there are four, and it is index 1.
     */
    public void jumpThreePage(){
        L.e("是否调用","调用");
        if(CommNames.TRANS.equals("0")){
            tl_main.setCurrentTab(2);
        }else {
            tl_main.setCurrentTab(1);
        }
    }


    /**
     * 双击退出
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // exitTime starts at 0, so the first back press always shows the toast and records the
            // time. For example, a second press 1500 ms later finishes the activity and exits the
            // process. A press 2500 ms later shows the toast again and resets the time.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                T.showS("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            // Returning true consumes every back key-down, so the default back handling never runs
            // for it.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears stored user data and opens LoginActivity.
     */
    public void loginOut(){
        App.delUserInfo();
        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK starts login in a fresh task and clears the existing
        // one, this activity included.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Posts a long toast to the main thread, so a request's callback thread returns at once.
     */
    private void showLOnUiThread(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                T.showL(text);
            }
        });
    }

    /**
     * Returns the investment circle fragment's getPageNum value, passed through for callers that
     * hold this activity.
     */
    public int getInvestmentCircleFragmentPageNum(){
        return investmentCircleFragment.getPageNum();
    }

    /**
     * Shows dialog_open2 immediately and stores it in alertDialog; cancel dismisses it through
     * that field.
     */
    private void openAccountDialog() {
        View view = View.inflate(MainActivity.this, R.layout.dialog_open2, null);
        alertDialog = new AlertDialog.Builder(MainActivity.this).setView(view).show();
        mBt_information = (Button) view.findViewById(R.id.bt_information);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        mBt_information.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fixed token literal logs out instead of opening an account. Otherwise
                // accountOpenState decides between a toast and the URL request.
                if(App.getLoginToken().equals("GYQH_1514736000000_GYQH_DEFAULT")){
                    loginOut();
                }else {
                    if(accountOpenState==0){
                        T.showS("当前时间无法开户，请在工作时间内开户！");
                        alertDialog.cancel();
                    }else {
                        alertDialog.dismiss();
                        L.e("11111111000","CommNames.Registerip:Android|OPPO");
                        L.e("11111111222","CommNames.Registerip:Android|OPPO");
                        MobclickAgent.onEvent(MainActivity.this, "click");
                        MobclickAgent.onEvent(MainActivity.this, "click", "开户按钮点击");
                        final String broker = CommNames.QBBH;
                        // The request and callbacks follow the same rules as the dialog in
                        // initView: a null info map or failure shows a toast through
                        // showLOnUiThread.
                        ManagerUtil.getCfmmcUrl("https://app5bus.cfmmc.com", broker, new HttpCallback() {
                            @Override
                            public void success(Map<String, Object> info) {
                                if (info == null) {
                                    showLOnUiThread("获取访问地址为空");
                                    return;
                                }
                                String flag = (String) info.get("flag");
                                String cfmmcUrl = (String) info.get("url");
                                Intent intent = null;
                                // Flag "4" opens SjkhMainActivity and "5" opens CfmmcMainActivity;
                                // any other flag shows the outside-hours toast and opens nothing.
                                if ("4".equals(flag)) {
                                    intent = new Intent(MainActivity.this, SjkhMainActivity.class);
                                } else if ("5".equals(flag)) {
                                    intent = new Intent(MainActivity.this, CfmmcMainActivity.class);
                                } else {
                                    showLOnUiThread("当前非开户时间段，请在交易日8：40——17：40点击开户");
                                    return;
                                }
                                intent.putExtra("brokerId", broker);
                                intent.putExtra("cfmmcUrl", cfmmcUrl);
                                intent.putExtra("cfmmcCallback", callback);
                                intent.putExtra("channel", CommNames.YYBBH);
                                startActivity(intent);
                            }

                            @Override
                            public void fail(String msg) {
                                Log.e("tag", "========" + msg);
                                showLOnUiThread("获取访问地址失败");
                            }
                        });
                    }
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A backHome value of 0 clears user data, opens login and finishes this activity on every
        // resume.
        if(CommNames.backHome==0){
            App.delUserInfo();
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
            this.finish();
        }

        if(CommNames.IS_OPEN_DOWNLOAD==1){
            // The flag is cleared before jumping, so the jump happens once per time it is set to
            // 1.
            CommNames.IS_OPEN_DOWNLOAD=0;
            jumpThreePage();
        }

    }
}
