/*
 * Shows the insurance declaration page from the insure_declaration layout, with back and home
 * buttons that share one InsureDeclarationClickListener built with this activity. onCreate sets
 * the layout, runs ActivityHelper.init, and then looks up and wires both buttons.
 */
package com.rendator.insurance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.rendator.insurance.R;

public class InsureDeclarationActivity extends  AppUpdateActivity{

	private Button backButton;
	private Button homeButton;

	View.OnClickListener clickListener= new InsureDeclarationClickListener(this);
	
	private void initViews() {
		this.backButton=(Button)findViewById(R.id.btnDeclaration_Back);
		this.backButton.setOnClickListener(this.clickListener);
		this.homeButton=(Button)findViewById(R.id.btnDeclaration_Home);
		this.homeButton.setOnClickListener(this.clickListener);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		setContentView(R.layout.insure_declaration);
		
		ActivityHelper.init(this);

		initViews();
	}

}
