/*
 * A form for adding a new employee or editing an existing one, chosen by the int extra "flag": -1
 * means edit, and the passed Employee, department id and department name are preloaded; any other
 * value, including the default 0, means add. Sex is picked from an action sheet whose three
 * listeners receive this activity. A Department delivered in a new intent sets the department.
 * Save validates the form and posts it to the add or the edit endpoint, and the reply is handled
 * by AddEmployeeCallback or EditEmployeeCallback.
 */
package com.ralmerex.store;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmerex.model.Department;
import com.ralmerex.model.Employee;
import com.ralmerex.myview.ActionSheet;
import com.ralmerex.myview.LoadPageHelper;
import com.ralmerex.set.DepartmentsActivity;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.PhoneUtil;
import com.ralmerex.util.PrefUtils;
import com.example.online.BaseActivity;
import com.example.online.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * 编辑或新增员工
 */
public class EmployeeEditActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout sexLayout;
    private RelativeLayout deptLayout;
    private EditText realNameInput;
    private EditText mobileInput;
    private EditText passwordInput;
    private EditText qqInput;
    private EditText emailInput;
    TextView sexText;
    private TextView deptText;
    /**
     * Holds the code string that is sent to the server; in add mode it stays "0" unless a sheet
     * item changes it.
     */
    String sex = "0";//性别，0-保密 1-男，2-女
    /**
     * In add mode this stays null until a department arrives, and saving is refused while it is
     * empty.
     */
    private String deptId;

    private Employee employee;
    /**
     * EmployeesAdminActivity sends this same -1 when it opens an employee for editing.
     */
    private final int editFlag = -1;//-1表示编辑员工，其他表示新增员工
    private int flag;

    @Override
    protected void initTitleBar() {
        // A missing extra yields 0, which selects add mode.
        flag = getIntent().getIntExtra("flag", 0);
        if (flag == editFlag) {
            titleView.setText("编辑员工");
        } else {
            titleView.setText("新增员工");
        }
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(this);
    }

    @Override
    protected View createContentView() {
        View view = AppUtils.inflate(R.layout.aty_employee_edit);
        initViewsFrom(view);
        return view;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only a Department extra changes state; other new intents leave the form as it is. The id
        // is converted to a String to match deptId.
        Department department = (Department) intent.getSerializableExtra("department");
        if (department != null) {
            deptId = department.getDept_id() + "";
            deptText.setText(department.getDept_name());
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void initViewsFrom(View view) {
        realNameInput = (EditText) view.findViewById(R.id.etRealName);
        mobileInput = (EditText) view.findViewById(R.id.etMobile);
        sexLayout = (RelativeLayout) view.findViewById(R.id.rlSex);
        sexText = (TextView) view.findViewById(R.id.tvSex);
        deptLayout = (RelativeLayout) view.findViewById(R.id.rlDept);
        deptText = (TextView) view.findViewById(R.id.tvDept);
        passwordInput = (EditText) view.findViewById(R.id.etPassword);
        qqInput = (EditText) view.findViewById(R.id.etQq);
        emailInput = (EditText) view.findViewById(R.id.etEmail);
        if (flag == editFlag) {
            // In edit mode the employee extra has to be present, because its getters are called
            // directly.
            employee = (Employee) getIntent().getSerializableExtra("employee");
            realNameInput.setText(employee.getRealname());
            mobileInput.setText(employee.getMobile());
            qqInput.setText(employee.getQq());
            emailInput.setText(employee.getEmail());
            // A code other than "0", "1" or "2" leaves sexText at its layout default, while the
            // value itself is still sent back unchanged on save.
            sex = employee.getSex();
            if (sex.equals("0")) {
                sexText.setText("保密");
            } else if (sex.equals("1")) {
                sexText.setText("男");
            } else if (sex.equals("2")) {
                sexText.setText("女");
            }
            // The department comes from separate extras, not from the Employee object.
            deptId = getIntent().getStringExtra("dept_id");
            deptText.setText(getIntent().getStringExtra("dept_name"));
        }
        // Both rows are clickable in either mode.
        deptLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
    }

    @Override
    protected LoadPageHelper.LoadState getLoadPageState() {
        return LoadPageHelper.LoadState.SUCCESS;
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.aty_model);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlSex:
                // Each sheet item gets its own listener that holds this activity; the sheet is
                // cancelable, so it can be dismissed without a choice.
                new ActionSheet(this).builder().setTitle("请选择操作")
                        .setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem("保密", ActionSheet.SheetColor.Black, new SexSecretListener(this))
                        .addSheetItem("男", ActionSheet.SheetColor.Black, new SexMaleListener(this))
                        .addSheetItem("女", ActionSheet.SheetColor.Black, new SexFemaleListener(this)).show();
                break;
            case R.id.rlDept:
                // 跳转到选择部门页面
                Intent intent = new Intent(EmployeeEditActivity.this, DepartmentsActivity.class);
                // DepartmentsActivity receives the string flag "employeeFlag"; the chosen
                // department is read back in onNewIntent.
                intent.putExtra("flag", "employeeFlag");
                startActivityForResult(intent, 1000);
                break;
            case R.id.btnSave:
                // The same flag that set the title decides which endpoint save uses.
                if (flag == editFlag) {
                    submitEdit();
                } else {
                    submitAdd();
                }
                break;
        }
    }

    /**
     * 提交新增
     */
    public void submitAdd() {
        // Checks run in this order and stop at the first failure with a toast: network, name,
        // mobile format via PhoneUtil, department, then password. For example, a valid name with a
        // bad mobile shows only the mobile message, even when no department has been chosen.
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(R.string.not_network);
        } else if (TextUtils.isEmpty(realNameInput.getText().toString())) {
            AppUtils.showToast("名称不能为空");
        } else if (!PhoneUtil.isMobileNumber(mobileInput.getText().toString())) {
            AppUtils.showToast("请输入正确的手机号码");
        } else if (TextUtils.isEmpty(deptId)) {
            AppUtils.showToast("请先选择部门");
        } else if (TextUtils.isEmpty(passwordInput.getText().toString())) {
            AppUtils.showToast("密码不能为空");
        } else {
            AjaxParams params = new AjaxParams();
            // The owner is the logged-in user; qq and email may be sent as empty strings.
            params.put("owner_id", PrefUtils.getUserId());
            params.put("realname", realNameInput.getText().toString());
            params.put("mobile", mobileInput.getText().toString());
            params.put("user_pwd", passwordInput.getText().toString());
            params.put("sex", sex);
            params.put("dept_id", deptId);
            params.put("qq", qqInput.getText().toString());
            params.put("email", emailInput.getText().toString());
            FinalHttp http = new FinalHttp();
            http.post("https://api.shop.example/api/Users/AddEmployee", PrefUtils.getToken(), params, new AddEmployeeCallback(EmployeeEditActivity.this));
        }
    }

    /**
     * 提交编辑
     */
    public void submitEdit() {
        // Same checks as submitAdd except for the password, which is not required when editing.
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(R.string.not_network);
        } else if (TextUtils.isEmpty(realNameInput.getText().toString())) {
            AppUtils.showToast("名称不能为空");
        } else if (!PhoneUtil.isMobileNumber(mobileInput.getText().toString())) {
            AppUtils.showToast("请输入正确的手机号码");
        } else if (TextUtils.isEmpty(deptId)) {
            AppUtils.showToast("请先选择部门");
        } else {
            AjaxParams params = new AjaxParams();
            // The employee is identified by the id of the Employee passed in, so editing never
            // changes which record is updated.
            params.put("user_id", employee.getUser_id());
            params.put("realname", realNameInput.getText().toString());
            params.put("mobile", mobileInput.getText().toString());
            if (TextUtils.isEmpty(realNameInput.getText().toString())) {
                params.put("user_pwd", "");
            } else {
                params.put("user_pwd", passwordInput.getText().toString());
            }
            params.put("sex", sex);
            params.put("dept_id", deptId);
            params.put("qq", qqInput.getText().toString());
            params.put("email", emailInput.getText().toString());
            FinalHttp http = new FinalHttp();
            http.post("https://api.shop.example/api/Users/EditEmployee", PrefUtils.getToken(), params, new EditEmployeeCallback(EmployeeEditActivity.this));

        }
    }

    @Override
    protected View createFooterView() {
        return AppUtils.inflate(R.layout.loadpage_empty);
    }
}
