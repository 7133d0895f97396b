/*
 * Collects the insured person's name, ID card number, mobile, optional email and cover start date
 * for the order passed in the "InsureOrder" extra, and checks them before submission. onCreate
 * inflates the layout and calls initViews. initViews wires one shared click listener to the
 * buttons, the declaration link and the picker icon, reads the order, seeds the date button and
 * fills the name field's drop-down from stored contacts. The date button's text is the only place
 * the chosen date is kept: initViews writes it and showDatePicker parses it back. validateInput
 * returns true only when every check passes and toasts the first problem it finds.
 */
package com.rendator.insurance.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendator.insurance.InsuranceDataManager;
import com.rendator.insurance.InsuredPersonAdapter;
import com.rendator.insurance.InstantAutoComplete;
import com.rendator.insurance.R;
import com.rendator.insurance.model.InsuranceOrder;
import com.rendator.insurance.model.Sku;
import com.rendator.insurance.util.AppUtil;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.IdCardValidator;
import com.rendator.insurance.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class InsureActivity extends AppUpdateActivity {

    String typedName;

    Button dateButton;
    EditText idEdit;
    EditText mobileEdit;
    EditText emailEdit;
    private CheckBox readCheckBox;
    private Button submitButton;
    InsuranceOrder insureOrder;
    private Button backButton;
    private TextView declarationText;
    private Button homeButton;

    private String productCode;
    InstantAutoComplete userNameInput;
    private ImageView selectImage;

    Sku insuredPerson;
    ArrayList<Sku> insuredList;

    View.OnClickListener clickListener = new InsureClickListener(this);

    /**
     * Passed to every DatePickerDialog that showDatePicker opens.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new InsureDateSetListener(this);


    private void initViews() {
        this.idEdit = (EditText) findViewById(R.id.etInsure_Id);
        attachIdCardWatcher(this.idEdit, 20);
        this.mobileEdit = (EditText) findViewById(R.id.etInsure_Mobile);
        attachMobileWatcher(this.mobileEdit, 13);
        this.emailEdit = (EditText) findViewById(R.id.etInsure_Email);
        this.submitButton = (Button) findViewById(R.id.btnInsure_Submit);
        this.backButton = (Button) findViewById(R.id.btnInsure_back);
        this.backButton.setBackgroundResource(R.drawable.return_btn);
        this.readCheckBox = (CheckBox) findViewById(R.id.cbInsure_read);
        this.backButton.setOnClickListener(this.clickListener);
        submitButton.setOnClickListener(this.clickListener);
        declarationText = (TextView) findViewById(R.id.tvInsure_Declaration);
        declarationText.setText(Html.fromHtml("<u>投保声明</u>"));
        declarationText.setOnClickListener(this.clickListener);
        homeButton = (Button) findViewById(R.id.btnInsure_Home);
        homeButton.setOnClickListener(this.clickListener);
        this.userNameInput = (InstantAutoComplete) findViewById(R.id.actvInsure_UserName);
        // Anchors the suggestion list to another view instead of the input itself, so the
        // drop-down opens relative to that view.
        this.userNameInput.setDropDownAnchor(R.id.tvInsure_offline);
        this.selectImage = (ImageView) findViewById(R.id.ivInsure_Select);
        this.selectImage.setClickable(true);
        this.selectImage.setOnClickListener(this.clickListener);
        this.dateButton = (Button) findViewById(R.id.btnInsure_Date);
        this.dateButton.setOnClickListener(this.clickListener);

        // The intent checks come after every view lookup and listener. On a missing intent or
        // order the screen toasts and closes without filling the date label or the contact list.
        Intent intent = getIntent();
        if (intent == null) {
            CommonUtil.showToast(this, "请选择产品！");
            finish();
            return;
        }
        this.insureOrder = (InsuranceOrder) intent.getSerializableExtra("InsureOrder");
        if (this.insureOrder == null) {
            CommonUtil.showToast(this, "请选择产品！");
            finish();
            return;
        }
        // An empty product code here is what later makes validateInput refuse submission.
        this.productCode = this.insureOrder.getOperators();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        long startDate = System.currentTimeMillis();
        // order flag 1 starts the cover on the next day
        if (insureOrder.getOrderFlag() == 1) {
            // Adds 86,400,000 ms, one day, so the label shows the next day's date. The format
            // drops the time of day, and the label always reads hour 0.
            startDate += 24 * 60 * 60 * 1000;
        }
        java.util.Date startDateObj = new java.util.Date(startDate);
        // showDatePicker parses this text later, so the pattern and the hour suffix here must stay
        // in step with the ones there.
        this.dateButton.setText(dateFormat.format(startDateObj) + "0时");

        loadInsuredList();

    }

    /**
     * Fills the name drop-down from the contacts InsuranceDataManager returns. With none, it shows
     * a single placeholder entry that carries only a name, so the list is never empty. With six or
     * more entries the drop-down is fixed at 201 dp converted to pixels. With one to five entries,
     * or the placeholder, its height is left as it is.
     */
    private void loadInsuredList() {
        InsuranceDataManager dataManager = InsuranceDataManager.getInstance(getApplicationContext());
        this.insuredList = dataManager.loadContacts(10);
        if ((this.insuredList == null) || (this.insuredList.size() == 0)) {
            this.insuredList = new ArrayList();

            Sku placeholder = new Sku();
            placeholder.setName("无常用被保险人资料");
            this.insuredList.add(placeholder);
        } else if (this.insuredList.size() > 5) {
            this.userNameInput.setDropDownHeight(AppUtil.dp2px(this, 201.0F));
        }

        InsuredPersonAdapter adapter = new InsuredPersonAdapter(this, this.insuredList, 10);
        userNameInput.setAdapter(adapter);
        // The item listener is set only here; onResume swaps the adapter but leaves this listener
        // attached.
        userNameInput.setOnItemClickListener(new InsureItemClickListener(this));
    }

    /**
     * Opens a date picker preset to the date currently on the date button, falling back to today
     * when that text does not parse.
     */
    final void showDatePicker() {
        // Keeps the soft keyboard hidden while the picker is in front.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");

        java.util.Date date = null;
        try {
            // Strips the hour suffix appended in initViews so the remaining text matches the
            // pattern; a failed parse is only logged and leaves date null.
            date = dateFormat.parse(this.dateButton.getText()
                    .toString().replace("0时", ""));
        } catch (ParseException e) {
            CommonUtil.logException("Insurance", e);
        }

        DatePickerDialog dialog;
        if (date == null) {
            Calendar calendar = Calendar.getInstance();
            // MONTH is 0-based, as DatePickerDialog takes it.
            dialog = new DatePickerDialog(this,
                    this.dateSetListener, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            // Date.getYear counts from 1900, so adding 1900 gives the calendar year. getMonth is
            // already 0-based, the same as the dialog expects.
            dialog = new DatePickerDialog(this,
                    this.dateSetListener, date.getYear() + 1900,
                    date.getMonth(), date.getDate());
        }
        dialog.show();
    }

    /**
     * Checks the fields in a fixed order: name, ID card, mobile, email, declaration box, product
     * code. It stops at the first failure, shows that failure's message and returns false. The
     * email is optional: an empty string skips its check, while any non-empty value must pass. For
     * example, a valid name with a bad ID card shows the ID card error and never reaches the
     * mobile check.
     */
    protected boolean validateInput(String inputUserName, String inputIdCard,
                                    String inputMobile, String inputEmail) {
        boolean validateResult = false;

        if (!StringUtils.isValidUsername(inputUserName)) {
            CommonUtil.showToast(this, getString(R.string.err_username));
        } else if (!new IdCardValidator().isValid(inputIdCard)) {
            CommonUtil.showToast(this, getString(R.string.err_idcard));
        } else if (!StringUtils.isValidMobile(inputMobile)) {
            CommonUtil.showToast(this, getString(R.string.err_mobile));
        } else if ((inputEmail.length() > 0)
                && (!StringUtils.isValidEmail(inputEmail))) {
            CommonUtil.showToast(this, getString(R.string.err_email));
        } else if (!this.readCheckBox.isChecked()) {
            CommonUtil.showToast(this, "请先了解投保声明");
        } else if (StringUtils.isEmpty(this.productCode)) {
            CommonUtil.showToast(this, "很抱歉！该产品不支持您的手机号码购买");
        } else {
            validateResult = true;
        }

        return validateResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.insure);
        ActivityHelper.init(this);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        InsuranceDataManager dataManager = InsuranceDataManager
                .getInstance(getApplicationContext());
        insuredList = dataManager.loadContacts(10);
        if ((this.insuredList != null) && (this.insuredList.size() > 0)) {
            if (this.insuredList.size() > 5) {
                this.userNameInput.setDropDownHeight(AppUtil.dp2px(this, 201.0F));
            }
            InsuredPersonAdapter adapter = new InsuredPersonAdapter(this, this.insuredList, 10);
            userNameInput.setAdapter(adapter);
        }
    }

}
