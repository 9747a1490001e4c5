/*
 * Collects a feedback text and a contact text and reacts to the commit button. init registers the
 * activity itself as the button's click listener, and onClick routes the commit button's id to
 * commit and then passes every click on to BaseActivity.onClick. commit shows a warning toast when
 * the feedback is empty and a success toast otherwise; the contact field is looked up but never
 * read.
 */
package com.zalneno.mobile.hnds.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.utils.DialogUtil;

/**
 * 提交意见的页面
 */
@ActivityDesc("")
public class TaxInvoiceWyzxActivity extends BaseActivity{
 private EditText etContent;
 private EditText etContact;
	   
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_invoice_wyzx);
        init();
    }
    
    private void init(){
    	etContent = (EditText) findViewById(R.id.etContent);
    	etContact = (EditText) findViewById(R.id.etContact);
    	Button btnCommit = (Button) findViewById(R.id.btnCommit);
    	// Passing this works because the activity serves as a View.OnClickListener through
    	// BaseActivity, and the onClick below overrides that handler.
    	btnCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCommit:
                commit();
                break;
			default:
				break;
        }
        // Runs after the switch for every clicked view, so base-class click handling still happens
        // after a commit.
        super.onClick(v);
    }

    private void commit(){
       // TextUtils.isEmpty is true only for null or zero-length text, so feedback made only of
       // spaces counts as filled in and gets the success toast.
       if(TextUtils.isEmpty(etContent.getText())){
           DialogUtil.toast(this,"意见不能为空");
       } else {
			Toast.makeText(this, "提交成功！", Toast.LENGTH_SHORT).show();
		}
    }
}
