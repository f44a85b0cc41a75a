/*
 * Builds the shopping tab with four clickable tiles and two count badges. onCreate reads the
 * access token from preferences. onCreateView inflates the layout, sends the continue-class and
 * cart-count requests, then binds the views and hides both badges in initView, and onResume sends
 * both requests again. The request callbacks set the badges along with the app-wide
 * VPSApp.classesItems and VPSApp.shoppingcar values. onClick records an analytics event for each
 * tile. The search tile also posts a check request guarded by isLoading, and the register tile
 * opens a WebViewActivity page.
 */
package cn.drasato.vps.parents.woxue.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.VPSApp;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.woxue.activity.WebViewActivity;
import cn.drasato.vps.parents.woxue.bean.ClassDescribe;
import cn.drasato.vps.parents.woxue.bean.ClassesContinueItem;
import cn.drasato.vps.parents.woxue.db.DBService;
import cn.drasato.vps.parents.woxue.http.HttpUtils;
import cn.drasato.vps.parents.woxue.http.IRequestCallBack;
import cn.drasato.vps.parents.woxue.util.JsonUtil;
import cn.drasato.vps.parents.woxue.util.SharedPreferencesUtils;
import cn.drasato.vps.parents.woxue.view.LoadingDialog;

import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class ShoppingFragment extends Fragment implements View.OnClickListener {
    /**
     * tv_ShoppingCart is bound to the search-class tile and tv_serachClass to the cart tile.
     * onClick dispatches on the clicked view's id, so these field names do not affect routing.
     */
    RelativeLayout rl_ContinueClass, tv_ShoppingCart, tv_serachClass,rl_register;
    View view;
    private LoadingDialog mDialog;
    DBService shoppingCartDBService;
    List<ClassDescribe> describes;
    TextView tv_cartNumber;
    TextView tv_continueNumber;
    /**
     * Read once in onCreate and used by both count requests and the register URL. searchClassCheck
     * reads its own copy from preferences at call time instead.
     */
    String accessToken;
    private TextView tv_title;
    private ImageButton ib_back;
    /**
     * True while a search check is in flight. Both of its callbacks clear it, and onClick ignores
     * search taps until then, so only one check dialog and request exist at a time.
     */
    private boolean isLoading=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here so the token is set before onCreateView sends the first requests. A missing
        // preference yields an empty string, which is then posted as the token.
        accessToken = SharedPreferencesUtils.getPrefString(getActivity(), "ACCESSTOKEN", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shopping, container, false);
        shoppingCartDBService = DBService.getInstance(getActivity());
        // Both requests are sent before initView binds tv_continueNumber and tv_cartNumber, the
        // badge views their callbacks update.
        getContinueClass();
        getShoppingCartNumber();

        initView();
        return view;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        VdsAgent.onFragmentHiddenChanged(this,hidden);

        super.onHiddenChanged(hidden);

    }

    private void initShoppingCartSize() {
        describes = shoppingCartDBService.getListClassInfo();
        if (describes != null) {
            if(describes.size()==0){
                tv_cartNumber.setVisibility(View.GONE);
            }else{
                tv_cartNumber.setText(describes.size() + "");
            }
        } else {
            tv_cartNumber.setVisibility(View.GONE);
        }
    }

    private void initView() {
        rl_ContinueClass = (RelativeLayout) view.findViewById(R.id.shopping_continue_class);
        tv_ShoppingCart = (RelativeLayout) view.findViewById(R.id.shopping_search_class);
        tv_serachClass = (RelativeLayout) view.findViewById(R.id.shopping_cart);
        rl_register=(RelativeLayout) view.findViewById(R.id.fragment_shopping_register_rl);
        tv_cartNumber = (TextView) view.findViewById(R.id.fragment_shopping_cart_number);
        tv_continueNumber = (TextView) view.findViewById(R.id.continue_class_number);
        rl_ContinueClass.setOnClickListener(this);
        tv_ShoppingCart.setOnClickListener(this);
        tv_serachClass.setOnClickListener(this);
        rl_register.setOnClickListener(this);
        tv_title = (TextView) view.findViewById(R.id.common_text_tv);
        ib_back = (ImageButton) view.findViewById(R.id.commom_left_btn);

        tv_title.setText(R.string.shopping);
        ib_back.setVisibility(View.GONE);
        // Both badges start hidden; only a count response with a non-zero value makes one visible.
        tv_cartNumber.setVisibility(View.GONE);
        tv_continueNumber.setVisibility(View.GONE);

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.shopping_continue_class: {
                MobclickAgent.onEvent(getActivity(), "continueclass_yingyeting");
            }
            break;
            case R.id.shopping_search_class:
                // Taps while a check is running are dropped without recording an event or sending
                // another request.
                if(!isLoading) {
                    MobclickAgent.onEvent(getActivity(), "searchclass_yingyeting");
                    searchClassCheck();
                }
                break;
            case R.id.shopping_cart: {
                MobclickAgent.onEvent(getActivity(), "shoppingcart_yingyeting");
            }
            break;
            case R.id.fragment_shopping_register_rl:
            {
                MobclickAgent.onEvent(getActivity(), "registerstrategy_yingyeting");
                // The token is appended as a query parameter. WebViewActivity receives the full
                // URL under "UrlString" and "3" under "Type".
                String urlString = Constant.PHP_SignUp_Illustration+"?accessToken="+accessToken;
                Bundle bundle = new Bundle();
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                bundle.putString("UrlString", urlString);
                bundle.putString("Type","3");
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }

        }
    }

    private void getContinueClass() {
        // School id, user id and student code come from preferences and default to empty strings
        // when absent. All of them are posted together with the token and the app id.
        String appId = Constant.AppId;
        String schoolId = SharedPreferencesUtils.getPrefString(getActivity(), "SCHOOLID", "");
        String userId = SharedPreferencesUtils.getPrefString(getActivity(), "USERID", "");
        String studentCode = SharedPreferencesUtils.getPrefString(getActivity(), "STUDENTCODE", "");
        String urlString = Constant.ContinueClasses;
        Log.d("urlString", "urlString : " + urlString);
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", accessToken);
        params.addBodyParameter("appId", appId);
        params.addBodyParameter("schoolId", schoolId);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("studentCode", studentCode);
        HttpUtils http = new HttpUtils();
        http.HttpRequestByPost(getActivity(), getResources().getString(R.string.loading), urlString, params,
                new IRequestCallBack() {

                    @Override
                    public void onSuccess(String response) {
                        Log.d("responseresponse", "responseresponse : " + response);
                        // Overwrites the app-wide list on every response, with null if parsing
                        // fails. An empty or null result hides the badge.
                        VPSApp.classesItems = JsonUtil.fromJson(response, new TypeToken<List<ClassesContinueItem>>() {
                        }.getType());
                        // For example, a three-item array makes the badge visible with the text
                        // "3".
                        if (VPSApp.classesItems != null && VPSApp.classesItems.size() != 0) {
                            tv_continueNumber.setVisibility(View.VISIBLE);
                            tv_continueNumber.setText(VPSApp.classesItems.size() + "");
                        } else {
                            tv_continueNumber.setVisibility(View.GONE);
                        }
                    }

                    // On failure both the badge and VPSApp.classesItems keep their previous
                    // values.
                    @Override
                    public void onFailure(HttpException e, String msg) {

                    }
                });
    }

    /**
     * 购物车的数量
     */
    private void getShoppingCartNumber() {
        String urlString = Constant.PHP_Shopping_Cart_Number;
        Log.d("urlString", "urlString : " + urlString);
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", accessToken);
        // The "class" parameter is always posted as an empty string.
        params.addBodyParameter("class", "");
        HttpUtils http = new HttpUtils();
        http.HttpRequestByPost(getActivity(), getResources().getString(R.string.loading), urlString, params,
                new IRequestCallBack() {

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject JSONResults = new JSONObject(response);
                            // The Status field is read as the cart count itself. For example, "2"
                            // shows badge 2 and stores 2 in VPSApp.shoppingcar, while "0" hides
                            // the badge and leaves VPSApp.shoppingcar unchanged.
                            String status = JSONResults.getString("Status");
                            if (status != null) {
                                if(!status.equals("0")) {
                                    tv_cartNumber.setVisibility(View.VISIBLE);
                                    tv_cartNumber.setText(status);
                                    VPSApp.shoppingcar = Integer.valueOf(status);
                                }else{
                                    tv_cartNumber.setVisibility(View.GONE);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed request leaves the cart badge as it was.
                    @Override
                    public void onFailure(HttpException e, String msg) {

                    }
                });
    }

    /*
    * 搜索课程验证是否有开放的班级
    * */
    private void searchClassCheck(){
        // Set before the dialog and request are created, so a second tap on the search tile is
        // ignored by onClick from this point on.
        isLoading=true;
        mDialog = new LoadingDialog(getActivity());
        mDialog.show(LoadingDialog.LoadingType.LOADING, getResources().getString(R.string.loading));
        String urlString = Constant.SearchClassCheck;
        Log.d("urlString", "urlString : " + urlString);
        String accessToken = SharedPreferencesUtils.getPrefString(getActivity(), "ACCESSTOKEN", "");
        String appId = Constant.AppId;
        String schoolId = SharedPreferencesUtils.getPrefString(getActivity(), "SCHOOLID", "");
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", accessToken);
        params.addBodyParameter("appId", appId);
        params.addBodyParameter("schoolId", schoolId);
        Log.d("HttpRequestByPost", "urlString : " + urlString);

        HttpUtils http = new HttpUtils();
        http.HttpRequestByPost(getActivity(), getResources().getString(R.string.loading), urlString, params,
                new IRequestCallBack() {

                    @Override
                    public void onSuccess(String response) {
                        Log.d("HttpRequestByPost", "HttpRequestByPost : " + response);
                        // The dialog is dismissed and the flag reset before parsing, so a
                        // malformed body still re-enables the search tile.
                        mDialog.dismiss();
                        isLoading=false;
                        try {
                            JSONObject JSONResults = new JSONObject(response);
                            JSONResults.getString("open");
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        Log.d("HttpRequestByPost" , "onFailure : " + e.toString() + " : " + msg);
                        // Failure resets the same state as success, so the tile can be tapped
                        // again.
                        mDialog.dismiss();
                        isLoading=false;
                    }
                });
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        // Paired with onPageEnd in onPause to mark when this page is shown.
        MobclickAgent.onPageStart("ShoppingFragment");
        // Both counts are requested again on every resume, so the badges are refreshed each time.
        // On the first display this follows onCreateView, which has already sent the same two
        // requests.
        getContinueClass();
        getShoppingCartNumber();
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();
        MobclickAgent.onPageEnd("ShoppingFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
