/*
 * Looks up insurance policies by ID card number and lists them, and it only works when embedded in
 * an InsuranceActivity. The ID card input suggests recent numbers from InsuranceDataManager. A
 * search checks the number with IdCardValidator and then runs FindPolicySearchTask on a new
 * thread. The launching Intent may already carry a PolicyCollection and the ID card it was found
 * for, which are shown at once. The policies field keeps the current list so that onResume can
 * show it again.
 */
package com.rendator.insurance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.rendator.insurance.InsuranceDataManager;
import com.rendator.insurance.R;
import com.rendator.insurance.model.PolicyAdapter;
import com.rendator.insurance.model.PolicyCollection;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.IdCardValidator;

import java.util.ArrayList;

public class FindPolicyActivity extends AppUpdateActivity {
	
	private View hiddenView;
	AutoCompleteTextView idCardInput;
	private Button findButton;
	LinearLayout policyListLayout;
	private ListView policyListView;
	
	private InsuranceActivity parentActivity;
	
	/**
	 * This is set only from the Intent's PolicyCollection in onCreate, and onResume passes it to
	 * showPolicies. It stays null when no collection was passed.
	 */
	ArrayList policies = null;
	
	View.OnClickListener clickListener = new FindPolicyClickListener(this);
	Handler handler = new FindPolicyHandler(this);
	
	/**
	 * An empty key or one that IdCardValidator rejects shows a length-error toast and starts no
	 * search.
	 */
	void searchPolicies(int searchType) {
		String searchKey = idCardInput.getText().toString().trim();
		IdCardValidator idCardValidator = new IdCardValidator();
		if("".equals(searchKey) || !idCardValidator.isValid(searchKey)){
			CommonUtil.showToast(this, getString(R.string.tip_find_key_length_error));
		}else {
			showLoading("查询中……");
			// The search runs on a new thread, which passes searchType on to the handler.
			new Thread(new FindPolicySearchTask(this, searchKey, searchType)).start();
		}
	}
	
	/**
	 * A null or empty list hides the list layout. Otherwise the layout is made visible and
	 * policyListView shows one row per policy.
	 */
	void showPolicies(ArrayList policies) {
		if (policies == null || policies.size() == 0) {
			policyListLayout.setVisibility(View.GONE);
		} else {
			policyListLayout.setVisibility(View.VISIBLE);
			if(policies != null){
				policyListView.setAdapter(new PolicyAdapter(this, policies, null));
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_policy);

		parentActivity = (InsuranceActivity) getParent();
		if (parentActivity == null)
			CommonUtil.showToast(this, "请联系我们的客户人员");
		else {
			idCardInput = (AutoCompleteTextView) findViewById(R.id.actvFindPolicy_IdCard);
			// Recent ID card numbers feed the dropdown, so a number searched before can be picked
			// again.
			ArrayAdapter<String> adapter = 
				new ArrayAdapter<String>(this,R.layout.auto_complete_item,InsuranceDataManager.getInstance(getApplicationContext())
						.loadRecentIdCards());
			idCardInput.setAdapter(adapter);
			hiddenView = findViewById(R.id.vFindPolicy_Hidden);
			findButton = (Button) findViewById(R.id.btnFindPolicy_Find);
			findButton.setOnClickListener(clickListener);
			policyListLayout = (LinearLayout) findViewById(R.id.llFindPolicy_PolicyList);
			// The list stays hidden until showPolicies gets a non-empty list.
			policyListLayout.setVisibility(View.GONE);
			policyListView = (ListView) findViewById(R.id.lvFindPolicy_PolicyList);
			
			Intent intent = this.getIntent();
			if(intent != null){
				// The extra is read under the key "ProlicyList" exactly. The list and the ID card
				// text are set only when that extra is present.
				PolicyCollection policyCollection = (PolicyCollection) intent.getSerializableExtra("ProlicyList");
				if(policyCollection != null){
					policies = policyCollection.getItems();
					showPolicies(policies);
					String idCard = intent.getStringExtra("IdCard");
					idCardInput.setText(idCard);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;

		// Back returns false without reaching the superclass, so this screen does not close itself
		// on back. Every other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		} else
			returnValue = super.onKeyDown(keyCode, event);

		return returnValue;
	}
	
	@Override
	protected void onResume() {
		// Focus moves to hiddenView so the ID card input does not hold it after resume. Without a
		// parent no view was set up, so there is nothing to refresh.
		if (parentActivity != null) {
			hiddenView.requestFocus();
			// Showing the kept list again keeps the list layout's visibility matching policies
			// after the screen resumes.
			showPolicies(policies);
		}
		super.onResume();
	}
}
