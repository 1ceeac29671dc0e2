/*
 * Account tab that lists rows opening account screens, an exit button and a toggle for showing
 * prices. getPageState calls loadUserInfo, which sends a user-info request with a
 * SetUserInfoCallback that fills the user field, and then returns SUCCESS whatever the outcome.
 * createSuccessView inflates the layout, makes this fragment the click listener of each row and
 * the exit button, shows name, account and avatar when user is already set, and restores the price
 * toggle from the "isVisiblePrice" preference. onClick stops on no network, otherwise maps the
 * clicked id to an activity or logs out; onCheckedChanged writes the toggle state back as 1 or 0.
 */
package com.ralmerex.tab;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralmerex.home.BankSelectActivity;
import com.ralmerex.model.MusUsersEntity;
import com.ralmerex.myview.LoadPageHelper;
import com.ralmerex.set.AboutActivity;
import com.ralmerex.set.AddressAdminActivity;
import com.ralmerex.set.CartActivity;
import com.ralmerex.set.CollectionActivity;
import com.ralmerex.set.DistrosActivity;
import com.ralmerex.set.InviteCodeAdminActivity;
import com.ralmerex.set.ModifypwdActivity;
import com.ralmerex.set.PaymentPwdActivity;
import com.ralmerex.set.PriceSetActivity;
import com.ralmerex.goods.OrderActivity;
import com.ralmerex.set.SubscribesActivity;
import com.ralmerex.set.UserInfoActivity;
import com.ralmerex.util.AppManager;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.ImageLoader;
import com.ralmerex.util.PrefUtils;
import com.example.online.BaseFragment;
import com.example.online.LoginActivity;
import com.example.online.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public class SetFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private View rootView;
    private ImageView avatarView;
    private TextView userNameView,accountView;
    private RelativeLayout personRow, userInfoRow, salesmanRow,addressRow,subscribeRow,priceRow,
            inviteRow,cartRow,modifyPwdRow,paymentPwdRow,bankRow,aboutRow,collectionRow,distroRow;

    private Button exitButton;
    /**
     * Filled in by SetUserInfoCallback. It is read only while the view is created, so a value that
     * arrives later is not shown until createSuccessView runs again.
     */
    MusUsersEntity user;
    private ToggleButton priceToggle;   //开关显示不显示价格

    @Override
    public View createSuccessView() {
        rootView = AppUtils.inflate(R.layout.fragment_main_set);


        avatarView = (ImageView) rootView.findViewById(R.id.ivLogo);
        userNameView = (TextView) rootView.findViewById(R.id.tvUserName);
        accountView = (TextView) rootView.findViewById(R.id.tvAccount);

        //个人信息
        personRow = (RelativeLayout) rootView.findViewById(R.id.rlPerson);
        personRow.setOnClickListener(this);
        //基本信息
        userInfoRow = (RelativeLayout) rootView.findViewById(R.id.rlUserInfo);
        userInfoRow.setOnClickListener(this);
        //推广员管理
        salesmanRow = (RelativeLayout) rootView.findViewById(R.id.rlSalesmanAdmin);
        salesmanRow.setOnClickListener(this);
        //地址管理
        addressRow = (RelativeLayout) rootView.findViewById(R.id.rlAddressAdmin);
        addressRow.setOnClickListener(this);
        //服务项
        subscribeRow = (RelativeLayout) rootView.findViewById(R.id.rlSubscribe);
        subscribeRow.setOnClickListener(this);
        //价格设置
        priceRow = (RelativeLayout) rootView.findViewById(R.id.rlJjsz);
        priceRow.setOnClickListener(this);
        //邀请码
        inviteRow = (RelativeLayout) rootView.findViewById(R.id.rlYqmgl);
        inviteRow.setOnClickListener(this);
        //购物车
        cartRow = (RelativeLayout) rootView.findViewById(R.id.rlCart);
        cartRow.setOnClickListener(this);
        //收藏的宝贝
        collectionRow = (RelativeLayout) rootView.findViewById(R.id.rlScj);
        collectionRow.setOnClickListener(this);

        //密码修改
        modifyPwdRow = (RelativeLayout) rootView.findViewById(R.id.rlModifypwd);
        modifyPwdRow.setOnClickListener(this);
        //分销体系
        distroRow = (RelativeLayout) rootView.findViewById(R.id.rlDistro);
        distroRow.setOnClickListener(this);

        // With user null the name, account and avatar views keep their layout defaults; the avatar
        // is loaded only when its address is non-empty, so an empty address leaves the default
        // image.
        if(user != null){
            userNameView.setText(user.getRealname());
            accountView.setText(user.getUserName());
            if (!TextUtils.isEmpty(user.getAvatar())) {
                new ImageLoader().displayImage(avatarView,user.getAvatar());
            }
        }

        exitButton = (Button) rootView.findViewById(R.id.btnExit);
        exitButton.setOnClickListener(this);

        //支付密码
        paymentPwdRow = (RelativeLayout) rootView.findViewById(R.id.rlPaymentpwd);
        paymentPwdRow.setOnClickListener(this);
        //银行卡
        bankRow = (RelativeLayout) rootView.findViewById(R.id.rlBank);
        bankRow.setOnClickListener(this);
        //关于
        aboutRow = (RelativeLayout) rootView.findViewById(R.id.rlAbout);
        aboutRow.setOnClickListener(this);

        priceToggle = (ToggleButton) rootView.findViewById(R.id.mToggleButton);
        // The listener is attached before setChecked(true), so restoring a stored 1 fires
        // onCheckedChanged and writes 1 again. A stored value other than 1 leaves the toggle in
        // its layout default state.
        priceToggle.setOnCheckedChangeListener(this);
        if (PrefUtils.getInt("isVisiblePrice", 0) == 1) {
            priceToggle.setChecked(true);
        }

        return rootView;
    }

    @Override
    public LoadPageHelper.LoadState getPageState() {
        // The request is issued on every call and the result is SUCCESS regardless of network or
        // reply. Whether user is set before createSuccessView reads it depends on when
        // SetUserInfoCallback runs relative to view creation.
        loadUserInfo();
        return LoadPageHelper.LoadState.SUCCESS;
    }

    /**
     * Sends the stored user id as text together with the token. The response reaches this fragment
     * only through SetUserInfoCallback setting user.
     */
    private void loadUserInfo() {
        AjaxParams param = new AjaxParams();
        param.put("UserId", "" + PrefUtils.getUserId());
        AppUtils.log(">>>" + param.toString());

        FinalHttp fh = new FinalHttp();
        // A new FinalHttp is built per call; the token goes as its own argument, separate from the
        // UserId parameter.
        fh.getSync("https://api.shop.example/api/Users/GetUserInfo", PrefUtils.getToken(), param, new SetUserInfoCallback(this));
    }

    @Override
    public void onClick(View v){
        // The check comes before the switch, so with no network every row and the exit button are
        // blocked and only the toast appears.
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(R.string.not_network);
            return;
        }

        switch (v.getId()) {

            case R.id.rlPerson:
                // The person row and the basic-info row below both open UserInfoActivity.
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
                break;
            case R.id.rlUserInfo:
                startActivity(new Intent(getActivity(),UserInfoActivity.class));
                break;
            case R.id.rlModifypwd:
                startActivity(new Intent(getActivity(),ModifypwdActivity.class));
                break;
            case R.id.rlPaymentpwd:
                startActivity(new Intent(getActivity(),PaymentPwdActivity.class));
                break;
            case R.id.rlAddressAdmin:
                startActivity(new Intent(getActivity(),AddressAdminActivity.class));
                break;
            case R.id.rlCart:
                startActivity(new Intent(getActivity(),CartActivity.class));
                break;
            case R.id.rlScj:
                startActivity(new Intent(getActivity(),CollectionActivity.class));
                break;
            case R.id.rlSalesmanAdmin:
                // The salesman row opens OrderActivity from the goods package.
                startActivity(new Intent(getActivity(),OrderActivity.class));
                break;
            case R.id.rlBank:
                // The "flag" extra set to "set" is passed to BankSelectActivity, unlike the other
                // launches here, which carry no extras.
                startActivity(new Intent(getActivity(),BankSelectActivity.class).putExtra("flag", "set"));
                break;
            case R.id.rlSubscribe:
                startActivity(new Intent(getActivity(),SubscribesActivity.class));
                break;
            case R.id.rlJjsz:
                startActivity(new Intent(getActivity(),PriceSetActivity.class));
                break;
            case R.id.rlAbout:
                startActivity(new Intent(getActivity(),AboutActivity.class));
                break;
            case R.id.rlYqmgl:
                startActivity(new Intent(getActivity(),InviteCodeAdminActivity.class));
                break;
            case R.id.rlDistro:
                startActivity(new Intent(getActivity(), DistrosActivity.class));
                break;
            case R.id.btnExit:
                // Only the stored password is removed; other preferences, including the token,
                // user id and isVisiblePrice, stay. LoginActivity is started before AppManager
                // finishes the tracked activities.
                PrefUtils.remove("password");
                startActivity(new Intent(getActivity(), LoginActivity.class));
                AppManager.getInstance().finishAllActivity();//移除所有activity
                break;

        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Writes 1 or 0, matching createSuccessView, which treats only 1 as checked.
        if (isChecked) {
            PrefUtils.putInt("isVisiblePrice", 1); //显示商品价格
        } else {
            PrefUtils.putInt("isVisiblePrice", 0); //不显示商品价格
        }
    }
}
