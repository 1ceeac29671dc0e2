/*
 * Lists departments by name and, when opened with flag "employeeFlag", returns the tapped
 * department to the employee edit screen. getLoadPageState fetches the list synchronously, and its
 * result decides error, empty or success. initViewsFrom then builds the rows from departments, so
 * it depends on that fetch having filled the field.
 */
package com.ralmerex.set;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.online.BaseActivity;
import com.example.online.R;
import com.ralmerex.model.Department;
import com.ralmerex.myview.LoadPageHelper;
import com.ralmerex.store.EmployeeEditActivity;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.PrefUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.util.ArrayList;
import java.util.List;

public class DepartmentsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Null until a fetch succeeds. A failed fetch leaves it null, which getLoadPageState maps to
     * the error state.
     */
    List<Department> departments;

    @Override
    public void initContentView() {
        setContentView(R.layout.aty_model);
    }

    @Override
    protected void initTitleBar() {
        titleView.setText("部门");
    }

    @Override
    protected View createContentView() {
        View view = new ListView(this);
        initViewsFrom(view);
        return view;
    }

    @Override
    protected void initViewsFrom(View view) {
        List<String> names = new ArrayList<String>();
        // departments must be non-null here, since there is no null check.
        for (Department department : departments) {
            names.add(department.getDept_name());
        }
        ((ListView) view).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        ((ListView) view).setOnItemClickListener(this);
    }

    @Override
    protected View createFooterView() {
        return AppUtils.inflate(R.layout.loadpage_empty);
    }

    @Override
    protected LoadPageHelper.LoadState getLoadPageState() {
        AjaxParams params = new AjaxParams();
        params.put("user_id", PrefUtils.getUserId());
        // Only onSuccess is handled. On failure, departments keeps its previous value.
        new FinalHttp().getSync("https://api.shop.example/api/Users/GetEmployees", PrefUtils.getToken(), params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                departments = JsonUtils.parseDepartmentList(t.toString());
            }
        });
        // Null means error, an empty list means empty, and anything else means success.
        return departments == null ? LoadPageHelper.LoadState.ERROR
                : departments.isEmpty() ? LoadPageHelper.LoadState.EMPTY : LoadPageHelper.LoadState.SUCCESS;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps do nothing unless the screen was opened with that flag.
        if ("employeeFlag".equals(getIntent().getStringExtra("flag"))) {
            startActivity(new Intent(this, EmployeeEditActivity.class).putExtra("department", departments.get(position)));
            // The screen closes after handing the department to EmployeeEditActivity.
            finish();
        }
    }
}
