/*
 * Shows the signed-in user's profile and lets the user edit it, pushing changed fields to the
 * server. On creation the activity binds its views and wires click listeners, then loads two
 * records in parallel: the base user info through PersonalInfoApi and a gov-enterprise record
 * through a direct GET. Text fields are edited in child activities started for a result, and
 * onActivityResult routes each reply by request code into the view, the cached DTO and, for some
 * fields, a server update. Each server update made with MyAppResultHandler reloads both records on
 * success. Birthdays use lazily built date pickers, and the header photo goes through a permission
 * check, a cropping chooser, an upload, and then a call that stores the returned file id.
 */
package com.pelnetro.bigapp.component.accomponentitemuserinfo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.util.DateUtils;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.R;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.api.GenderType;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.api.PersonalInfoApi;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.dto.GovEnterpriseUserBaseInfo;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.dto.UserInfoDTO;
import com.pelnetro.bigapp.framework.frameworkphotoselector.PhotoChooser;
import com.pelnetro.bigapp.framework.frameworkphotoselector.PhotoChooserActivity;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.exception.BugReporter;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.http.AppResultHandler;
import com.pelnetro.common.http.upload.FileResultDTO;
import com.pelnetro.common.http.upload.FileUploadUtils;
import com.pelnetro.common.http.upload.UploadResultHandler;
import com.pelnetro.common.utils.DateUtil;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.PermissionUtils;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.pelnetro.common.view.editactivity.TextEditActivity;
import com.pelnetro.common.view.picker.DatePicker;
import com.pelnetro.innochina.entity.params.user.UserParams;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class PersonalEditActivity extends CommonActivity {

    /**
     * Request codes for the child editors. They must differ from each other and from
     * PhotoChooser.DEFAULT_REQUEST_CODE, because one switch in onActivityResult dispatches on all
     * of them.
     */
    private static final int REQUEST_INTRODUCE_EDIT = 20001;
    private static final int REQUEST_NICKNAME_EDIT = 20002;
    private static final int REQUEST_SEX_EDIT = 20003;
    private static final int REQUEST_MAIL_EDIT = 20004;
    private static final int REQUEST_PHONE_EDIT = 20005;
    private static final int REQUEST_ZIP_CODE_EDIT = 20006;
    private static final int REQUEST_ADDRESS_DETAIL_EDIT = 20007;
    private static final int REQUEST_WORK_STATE = 20008;
    /**
     * View references filled by bindViews. Some layout rows get no click listener in this class
     * and only display values.
     */
    View mLayoutZipCode;
    View mLayoutOfficePhone;
    private View mLayoutWorkState;
    View mLayoutMail;
    View mLayoutHeader;
    ImageView mImageviewHeader;
    View mLayoutNickname;
    TextView mTextNickname;
    View mLayoutIntroduce;
    TextView mTextIntroduce;
    View mLayoutSex;
    TextView mTextSex;
    TextView mTextMail;
    private TextView mWorkState;
    TextView mTextPhone;
    TextView mTextAddressDetail;
    TextView mTextZipCode;
    View mLayoutAddressDetail;
    View mLayoutAddress;
    TextView mTextAddress;
    TextView mTextPosition;
    private TextView mOfficePhone;
    private TextView mDept;
    /**
     * Null until getMyBaseInfo succeeds. Every edit path checks it for null before writing the new
     * value into it, so early results still update the views.
     */
    private UserInfoDTO userBaseDTO;
    private LinearLayout mUserBirthdayLl;//出生日期
    private TextView mUserBirthdayTv;
    private LinearLayout mUserPartyBirthdayLl;//党员生日
    private TextView mUserPartyBirthdayTv;

    /**
     * Created on the first tap and reused afterwards, so the range and initial selection are
     * computed only once per activity instance.
     */
    private DatePicker birthdayDatePicker;
    /**
     * Overwritten each time either picker is first built. It holds "today" at that moment and
     * supplies the upper bound of the range.
     */
    private DateUtil endDate;
    /**
     * Raw birthday value from the server. Null or -1 both mean "not set", and the picker then
     * starts on today.
     */
    private Long personalBirthday;
    private Long partyBirthday;
    private DatePicker partyBirthdayDatePicker;
    /**
     * Set to a yyyy-MM-dd string only when a real birthday arrives. It is parsed back to seed the
     * picker's selection.
     */
    private String personalBirthdayStr;
    private String partyBirthdayStr;
    /**
     * Null until getEntData succeeds. The work-state row ignores taps while it is null.
     */
    private GovEnterpriseUserBaseInfo mEntUserBase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before bindViews, because every findViewById lookup depends
        // on it.
        setContentView(R.layout.activity_personal_edit);
        // bindViews also starts the network loads, so the views are guaranteed bound before any
        // load callback touches them.
        bindViews();
    }

    /**
     * Looks up every view, sets the title, installs the click listeners and finally calls
     * showPersonalInfo. The load comes last so the callbacks find all fields assigned.
     */
    private void bindViews() {
        mLayoutHeader = findViewById(R.id.user_head_image_wrapper);
        mImageviewHeader = (ImageView) findViewById(R.id.user_head_civ);
        mLayoutNickname = findViewById(R.id.user_nickname_ll);
        mTextNickname = (TextView) findViewById(R.id.user_nickname_tv);
        mLayoutIntroduce = findViewById(R.id.user_introduce_ll);
        mTextIntroduce = (TextView) findViewById(R.id.user_introduce_tv);
        mLayoutSex = findViewById(R.id.user_sex_ll);
        mTextSex = (TextView) findViewById(R.id.user_sex_tv);
        mLayoutMail = findViewById(R.id.user_mail_ll);
        mTextMail = (TextView) findViewById(R.id.user_mail_tv);
        mTextPhone = (TextView) findViewById(R.id.user_phone_tv);
        mLayoutAddressDetail = findViewById(R.id.user_address_detail_ll);
        mTextAddressDetail = (TextView) findViewById(R.id.user_address_detail_tv);
        mLayoutAddress = findViewById(R.id.user_address_ll);
        mTextAddress = (TextView) findViewById(R.id.user_address_tv);
        mLayoutZipCode = findViewById(R.id.user_zip_code_ll);
        mTextZipCode = (TextView) findViewById(R.id.user_zip_code_tv);
        mLayoutOfficePhone = findViewById(R.id.user_office_phone_ll);
        mLayoutWorkState = findViewById(R.id.user_state_ll);
        mWorkState = (TextView) findViewById(R.id.user_state_tv);
        mTextPosition = (TextView) findViewById(R.id.user_position_tv);
        mOfficePhone = (TextView) findViewById(R.id.user_office_phone_tv);
        mDept = (TextView) findViewById(R.id.user_dept_tv);
        mUserBirthdayLl = (LinearLayout) findViewById(R.id.user_birthday_ll);
        mUserBirthdayTv = (TextView) findViewById(R.id.user_birthday_tv);
        mUserPartyBirthdayLl = (LinearLayout) findViewById(R.id.user_party_birthday_ll);
        mUserPartyBirthdayTv = (TextView) findViewById(R.id.user_party_birthday_tv);
        setCenterTitle("个人信息");
        // The position row is hidden when CommonConfig.appType equals "3" and shown otherwise.
        // showPersonalInfo uses the same check to decide how the phone is displayed.
        if("3".equals(CommonConfig.appType)){
            //hidePosition
            findViewById(R.id.user_position_ll).setVisibility(View.GONE);
        }else {
            findViewById(R.id.user_position_ll).setVisibility(View.VISIBLE);
        }

        mLayoutHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Storage permission is requested before the chooser opens. If the user refuses,
                // onCancel does nothing and the chooser never opens.
                PermissionUtils.requestPermission(mCommonActivity, PermissionUtils.WRITE_EXTERNAL_STORAGE, new PermissionUtils.OnPermissionResultListener() {
                    @Override
                    public void onSuccess(int requestCode, @NonNull String[] permitSuccess) {
                        openPhotoChooser();
                    }

                    @Override
                    public void onCancel(int requestCode, @NonNull String[] permitFail) {

                    }
                });
            }
        });
        mUserBirthdayLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBirthdayDatePicker();
            }
        });
        mUserPartyBirthdayLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPartyBirthdayDatePicker();
            }
        });

        //工作状态
        mLayoutWorkState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mEntUserBase!=null){
                    // Passes the current status as a string (int concatenated onto "") so the list
                    // can preselect it. The reply returns under REQUEST_WORK_STATE.
                    WorkStateListActivity.startActivity(mCommonActivity,""+mEntUserBase.getWorkStatus(), REQUEST_WORK_STATE);
                }
            }
        });

        showPersonalInfo();
    }

    /**
     * Builds UserParams from the four resident-area values and posts them as JSON. It shows a
     * success toast, or a retry toast on failure.
     */
    private void changeArea(String province,String city,String county,String countyCode) {
        UserParams userParams = new UserParams();
        userParams.setResidentProvince(province);
        userParams.setResidentCity(city);
        userParams.setResidentCounty(county);
        userParams.setResidentCountyCode(countyCode);
        AppHttpUtils.postJson(this, CommonConfig.getUrl(""), userParams, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object resultData, JsonObject responseObject) {
                super.onSuccess(resultData, responseObject);
                ToastUtils.show(getApplicationContext(),mCommonActivity.getString(R.string.modify_success));
            }

            @Override
            public boolean onSysFail(JsonObject responseObject) {
                // Routes system failures through onFail so both failure kinds show the same toast.
                return onFail(responseObject);
            }

            @Override
            public boolean onFail(JsonObject responseObject) {
                ToastUtils.show(getApplicationContext(),"更新失败，请重试");
                return super.onFail(responseObject);
            }
        });
    }

    /**
     * Each open* helper seeds its editor with the cached value, or an empty string while
     * userBaseDTO is null. The reply comes back through onActivityResult under the matching
     * request code.
     */
    private void openAddressDetailEdit() {
        TextEditActivity.startActionForResult(this, "详细地址", userBaseDTO != null ? userBaseDTO.getAddress() : "", 140, REQUEST_ADDRESS_DETAIL_EDIT, "请输入详细地址");
    }

    private void openIntroduceEdit() {
        TextEditActivity.startActionForResult(this, "个人简介", userBaseDTO != null ? userBaseDTO.getIntroduction() : "", 140, REQUEST_INTRODUCE_EDIT, "请输入个人简介");
    }

    private void openNicknameEdit() {
        PersonalNameEditActivity.startAction(this, userBaseDTO != null ? userBaseDTO.getNickname() : "", "请输入15字以内的中文、数字、字母", "昵称", PersonalNameEditActivity.NAME_EDIT_TYPE, REQUEST_NICKNAME_EDIT);
    }

    private void openMailEdit() {
        PersonalNameEditActivity.startAction(this, userBaseDTO != null ? userBaseDTO.getEmail() : "", "请输入邮箱", "邮箱", PersonalNameEditActivity.MAIL_EDIT_TYPE, REQUEST_MAIL_EDIT);
    }

    private void openPhoneEdit() {
        PersonalNameEditActivity.startAction(this, userBaseDTO != null ? userBaseDTO.getTelephone() : "", "请输入电话号码，如：059583888888", "电话号码", PersonalNameEditActivity.PHONE_EDIT_TYPE, REQUEST_PHONE_EDIT);
    }

    private void openZipCodeEdit() {
        PersonalNameEditActivity.startAction(this, userBaseDTO != null ? userBaseDTO.getZipCode() : "", "请输入邮政编码，如362000", "邮政编码", PersonalNameEditActivity.ZIP_CODE_EDIT_TYPE, REQUEST_ZIP_CODE_EDIT);
    }

    /**
     * Opens the chooser in CUT mode. The cropped image returns under
     * PhotoChooser.DEFAULT_REQUEST_CODE.
     */
    private void openPhotoChooser() {
        PhotoChooser.create(this)
                .setTargetClass(PhotoChooserActivity.class)
                .setMode(PhotoChooser.Mode.CUT)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // cropped photo from the photo chooser
            case PhotoChooser.DEFAULT_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // UCrop.getOutput reads the cropped image Uri from the result intent. It is
                    // converted to java.net.URI because new File(URI) only accepts an absolute
                    // file-scheme URI.
                    Uri photoUri = UCrop.getOutput(data);
                    try {
                        uploadPhoto(new File(new URI(photoUri.toString())));
                    } catch (URISyntaxException e) {
                        // On a malformed URI the exception is reported and the upload is skipped,
                        // but the local preview below still runs.
                        BugReporter.getInstance().postException(e);
                        e.printStackTrace();
                    }

                    // The DTO and header show the local cropped file at once, before the upload
                    // finishes. The server-side photo is set later by changePhoto.
                    if (userBaseDTO != null) {
                        userBaseDTO.setPhotoId(photoUri.toString());
                    }
                    UniversalImageLoaderUtils.displayImage(photoUri.toString(), mImageviewHeader, R.drawable.img_default_photo);
                }
                break;
            case REQUEST_INTRODUCE_EDIT:
                if (resultCode == RESULT_OK) {
                    // Text editors return their value in the "KEY_CONTENT" extra.
                    String introduce = data.getStringExtra("KEY_CONTENT");
                    mTextIntroduce.setText(introduce);
                    if (userBaseDTO != null) {
                        userBaseDTO.setIntroduction(introduce);
                    }
                    // Only the introduction, gender and address detail are sent to the server from
                    // this switch. The nickname, mail, phone and zip code replies update only the
                    // view and the DTO here.
                    changeIntroduction(introduce);
                }
                break;
            case REQUEST_NICKNAME_EDIT:
                if (resultCode == RESULT_OK) {
                    String nickname = data.getStringExtra("KEY_CONTENT");
                    mTextNickname.setText(nickname);
                    if (userBaseDTO != null) {
                        userBaseDTO.setNickname(nickname);
                    }
                }
                break;
            case REQUEST_SEX_EDIT:
                if (resultCode == RESULT_OK) {
                    // The sex editor returns a display name in "KEY_CHECKED_DATA". GenderType maps
                    // it to a code for the DTO, and changeGender maps it again for the request.
                    String sex = data.getStringExtra("KEY_CHECKED_DATA");
                    mTextSex.setText(sex);
                    if (userBaseDTO != null) {
                        userBaseDTO.setGender(GenderType.getCode(sex));
                    }
                    changeGender(sex);
                }
                break;
            case REQUEST_WORK_STATE://work_state
                if (resultCode == RESULT_OK) {
                    String tagId = data.getStringExtra("work_state");
                    String workStateCn = data.getStringExtra("work_state_cn");
                    mWorkState.setText(workStateCn);
                    // The status id comes back as a string and is stored as an int. The display
                    // text comes from the separate "work_state_cn" extra.
                    mEntUserBase.setWorkStatus(Integer.parseInt(tagId));
                }
                break;
            case REQUEST_MAIL_EDIT:
                if (resultCode == RESULT_OK) {
                    String email = data.getStringExtra("KEY_CONTENT");
                    mTextMail.setText(email);
                    if (userBaseDTO != null) {
                        userBaseDTO.setEmail(email);
                    }
                }
                break;
            case REQUEST_PHONE_EDIT:
                if (resultCode == RESULT_OK) {
                    String phone = data.getStringExtra("KEY_CONTENT");
                    // The phone reply is shown in the office-phone field, the same view where
                    // showPersonalInfo puts getTelephone.
                    mOfficePhone.setText(phone);
                    if (userBaseDTO != null) {
                        userBaseDTO.setTelephone(phone);
                    }
                }
                break;
            case REQUEST_ZIP_CODE_EDIT:
                if (resultCode == RESULT_OK) {
                    String zipCode = data.getStringExtra("KEY_CONTENT");
                    mTextZipCode.setText(zipCode);
                    if (userBaseDTO != null) {
                        userBaseDTO.setZipCode(zipCode);
                    }
                }
                break;
            case REQUEST_ADDRESS_DETAIL_EDIT:
                if (resultCode == RESULT_OK) {
                    String addressDetail = data.getStringExtra("KEY_CONTENT");
                    mTextAddressDetail.setText(addressDetail);
                    if (userBaseDTO != null) {
                        userBaseDTO.setAddress(addressDetail);
                    }
                    changeAddressDetail(addressDetail);
                }
                break;
            default:
                break;
        }
        // Runs after every result, including cancelled ones and unknown codes, so the keyboard
        // left open by an editor is dismissed.
        SystemUtils.hideSoftInput(mCommonActivity, InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }

    /**
     * Wraps the single file in a list for uploadPics. On success it takes the first entry's fileId
     * and passes it to changePhoto. A null result list skips the profile change.
     */
    private void uploadPhoto(File photoFile) {
        List<File> list = new ArrayList<>();
        list.add(photoFile);
        FileUploadUtils.uploadPics(this, list, new UploadResultHandler<Object>() {
            @Override
            public boolean onSuccess(Object resultData, List<FileResultDTO> fileResultDTOList) {
                if (fileResultDTOList == null) {
                    return true;
                }
                changePhoto(fileResultDTOList.get(0).getFileId());
                return true;
            }
        });
    }

    /**
     * Starts two independent requests with no ordering between their callbacks. MyAppResultHandler
     * calls this again after each successful change, so both records reload.
     */
    private void showPersonalInfo() {
        PersonalInfoApi.getMyBaseInfo(getApplicationContext(), new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object resultData, JsonObject responseObject) {
                super.onSuccess(resultData, responseObject);
                // The result is re-serialised with toString and parsed into UserInfoDTO. The
                // cached DTO is replaced wholesale, discarding any local edits it held.
                PersonalEditActivity.this.userBaseDTO = GsonUtil.jsonToBean(resultData.toString(), UserInfoDTO.class);
                showPersonalInfo(userBaseDTO);
            }
        });
        // Fires without waiting for the base-info request.
        getEntData();
    }

    private void getEntData() {
        String path = CommonConfig.getUrl("/tongplatform/base/user-info/v1/gov-enterprise-users/base");
        AppHttpUtils.getJson(mCommonContext, path, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object resultData, JsonObject responseObject) {
                super.onSuccess(resultData, responseObject);
                mEntUserBase = GsonUtil.jsonToBean(resultData.toString(), GovEnterpriseUserBaseInfo.class);
                setEntData();
            }

            @Override
            public boolean onFail(JsonObject responseObject) {
                return super.onFail(responseObject);
            }

            @Override
            public boolean onSysFail(JsonObject responseObject) {
                return super.onSysFail(responseObject);
            }
        });
    }

    /**
     * Fills position, work state and department from the enterprise record. When workStatus equals
     * 5 the user's self-defined text is shown, otherwise the status label; for example, status 2
     * shows getWorkStatusCn.
     */
    private void setEntData(){
        mTextPosition.setText(mEntUserBase.getPosition());
        if(mEntUserBase.getWorkStatus()!=5){
            mWorkState.setText(mEntUserBase.getWorkStatusCn());
        }else{
            mWorkState.setText(mEntUserBase.getSelfDefinedContent());
        }
        mDept.setText(mEntUserBase.getDeptName());
    }

    /**
     * Null input returns with the views untouched.
     */
    private void showPersonalInfo(UserInfoDTO infoDTO) {
        if (infoDTO == null) return;
        mTextNickname.setText(infoDTO.getNickname());
        mTextIntroduce.setText(infoDTO.getIntroduction());
        String telephone = infoDTO.getTelephone();
        // An empty telephone leaves whatever text the office-phone view already shows.
        if (!TextUtils.isEmpty(telephone))
            mOfficePhone.setText(telephone);
        mTextSex.setText(GenderType.getValue(infoDTO.getGender()));
        // The photo URL is passed through getFormatUrl with 128 before loading. img_default_photo
        // is the placeholder.
        UniversalImageLoaderUtils.displayImage(UniversalImageLoaderUtils.getFormatUrl(infoDTO.getPhotoUrl(), 128), mImageviewHeader, R.drawable.img_default_photo);
        // For appType "3", a phone longer than 11 characters is cut to its first 11; for example,
        // "12345678901xy" shows "12345678901". Null, empty or shorter values are shown as they
        // are.
        if("3".equals(CommonConfig.appType)&&!TextUtils.isEmpty(infoDTO.getPhone())&&infoDTO.getPhone().length()>11){
            mTextPhone.setText(infoDTO.getPhone().substring(0,11));
        }else{
            mTextPhone.setText(infoDTO.getPhone());
        }

        mTextMail.setText(infoDTO.getEmail());
        mTextAddressDetail.setText(infoDTO.getAddress());
        mTextZipCode.setText(infoDTO.getZipCode());

        //添加生日
        personalBirthday = infoDTO.getPersonalBirthday();
        if (personalBirthday!=null) {
            if (personalBirthday != -1) {
                personalBirthdayStr = DateUtil.getDateTimeByLong(personalBirthday, "yyyy-MM-dd");
                mUserBirthdayTv.setText(personalBirthdayStr);
            }
        }
        //党员生日
        partyBirthday = infoDTO.getPartyMemberBirthday();
        if (partyBirthday!=null) {
            if (partyBirthday != -1) {
                partyBirthdayStr = DateUtil.getDateTimeByLong(partyBirthday, "yyyy-MM-dd");
                mUserPartyBirthdayTv.setText(partyBirthdayStr);
            }
        }
    }

    /**
     * 根据性别名称获取code
     *
     * @param genderName
     */
    private void changeGender(String genderName) {
        // The gender code is turned into a string by concatenating it onto "".
        String genderCode = "" + GenderType.getCode(genderName);
       // MyAppResultHandler shows the "modify success" toast and reloads the profile when the
       // request succeeds.
       PersonalInfoApi.changeGender(getApplicationContext(), genderCode, new MyAppResultHandler(mCommonActivity.getString(R.string.modify_success)), getString(R.string.loading));
    }

    private void changeIntroduction(String introduction) {
        PersonalInfoApi.changeIntroduction(getApplicationContext(), introduction, new MyAppResultHandler(mCommonActivity.getString(R.string.modify_success)), getString(R.string.loading));
    }

    private void changeAddressDetail(String addressDetail) {
        PersonalInfoApi.changeAddressDetail(getApplicationContext(), addressDetail, new MyAppResultHandler(mCommonActivity.getString(R.string.modify_success)), getString(R.string.loading));
    }

    private void changePhoto(String fileId) {
        // Unlike the other change calls, this one passes no loading message.
        PersonalInfoApi.changePhoto(getApplicationContext(), fileId, new MyAppResultHandler(mCommonActivity.getString(R.string.modify_success)));
    }

    //生日日期选择
    private void showBirthdayDatePicker() {
        // The picker is built once. Later reloads of personalBirthday do not re-seed its
        // selection, and after the first build a tap just shows the existing picker.
        if (birthdayDatePicker == null) {
            endDate = new DateUtil();
            int endYear = endDate.getYear();
            int endMonth = endDate.getMonth();
            int endDay = endDate.getDay();
            birthdayDatePicker = new DatePicker(mCommonActivity, DatePicker.YEAR_MONTH_DAY);
            // The selectable range runs from the first day of 1900 up to the day the picker was
            // built.
            birthdayDatePicker.setRangeStart(1900, 1, 1);//区间开始到现在
            birthdayDatePicker.setRangeEnd(endYear, endMonth, endDay);
            birthdayDatePicker.setHasUpToNow(false);//不显示至今按钮
            birthdayDatePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                @Override
                public void onDatePicked(String year, String month, String day) {
                    onSelectedBirthdayDate(year, month, day);
                }
            });
            // With no stored birthday the picker opens on today; otherwise on the stored
            // yyyy-MM-dd value parsed back into a DateUtil.
            if (personalBirthday == null || personalBirthday == -1) {
                //默认为空,显示当前时间
                birthdayDatePicker.setSelectedItem(endYear, endMonth, endDay);
            } else {
                //显示接口返回的时间
                DateUtil dateUtil = new DateUtil(personalBirthdayStr, "yyyy-MM-dd");
                birthdayDatePicker.setSelectedItem(dateUtil.getYear(), dateUtil.getMonth(), dateUtil.getDay(), true);//选中dateUtil日期
            }
        }
        birthdayDatePicker.show();
    }

    /**
     * Converts the picked strings to numbers and subtracts one from the month before calling
     * setTime; for example, month "03" becomes 2. The getNowtime value is sent as a decimal string
     * to the personal-birthday endpoint.
     */
    private void onSelectedBirthdayDate(String year, String month, String day) {
        final DateUtil dateUtil = new DateUtil();
        dateUtil.setTime(Integer.valueOf(year), Integer.valueOf(month) - 1, Integer.valueOf(day), 0, 0, 0);
        // The DateUtil is final so the anonymous handler can read it when the response arrives.
        final long nowtime = dateUtil.getNowtime();
        String value = "" + nowtime;
        String path = CommonConfig.getUrl("/tongplatform/base/user-info/v1/user/update-personal-birthday");
        // The label changes only on success, so a failed request leaves the old date shown.
        // personalBirthday and personalBirthdayStr are not updated here.
        PersonalInfoApi.changeValue(mCommonContext, path, value, new AppResultHandler() {
            @Override
            public boolean onSuccess(Object resultData) {
                super.onSuccess(resultData);
                ToastUtils.show(getApplicationContext(), mCommonActivity.getString(R.string.modify_success));
                setSelectTime(mUserBirthdayTv, dateUtil);
                return true;
            }
        }, getString(R.string.loading));
    }

    /**
     * Builds a year-month-day label, padding month and day with fillZero; for example, month 3 and
     * day 7 become "-03-07". Both birthday labels use this method.
     */
    private void setSelectTime(TextView mTextBirth, DateUtil dateUtil) {
        String year = "" + dateUtil.getYear();
        String month = "" + dateUtil.getMonth();
        String day = "" + dateUtil.getDay();
        int month1 = Integer.parseInt(month);
        int day1 = Integer.parseInt(day);
        mTextBirth.setText(year + "-" + DateUtils.fillZero(month1) + "-" + DateUtils.fillZero(day1));
    }

    //党员生日选择
    private void showPartyBirthdayDatePicker() {
        // Mirrors showBirthdayDatePicker, using the party-member birthday fields and its own
        // lazily built picker.
        if (partyBirthdayDatePicker == null) {
            endDate = new DateUtil();
            int endYear = endDate.getYear();
            int endMonth = endDate.getMonth();
            int endDay = endDate.getDay();
            partyBirthdayDatePicker = new DatePicker(mCommonActivity, DatePicker.YEAR_MONTH_DAY);
            partyBirthdayDatePicker.setRangeStart(1900, 1, 1);//区间开始到现在
            partyBirthdayDatePicker.setRangeEnd(endYear, endMonth, endDay);
            partyBirthdayDatePicker.setHasUpToNow(false);//不显示至今按钮
            partyBirthdayDatePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                @Override
                public void onDatePicked(String year, String month, String day) {
                    onSelectedPartyBirthdayDate(year, month, day);
                }
            });
            if (partyBirthday == null || partyBirthday == -1) {
                //默认为空,显示当前时间
                partyBirthdayDatePicker.setSelectedItem(endYear, endMonth, endDay);
            } else {
                //显示接口返回的时间
                DateUtil dateUtil = new DateUtil(partyBirthdayStr, "yyyy-MM-dd");
                partyBirthdayDatePicker.setSelectedItem(dateUtil.getYear(), dateUtil.getMonth(), dateUtil.getDay(), true);//选中dateUtil日期
            }
        }
        partyBirthdayDatePicker.show();
    }

    /**
     * Same conversion as onSelectedBirthdayDate, but posted to the party-member birthday endpoint
     * and shown in the party birthday label.
     */
    private void onSelectedPartyBirthdayDate(String year, String month, String day) {
        final DateUtil dateUtil = new DateUtil();
        dateUtil.setTime(Integer.valueOf(year), Integer.valueOf(month) - 1, Integer.valueOf(day), 0, 0, 0);
        long nowtime = dateUtil.getNowtime();
        String value = "" + nowtime;
        String path = CommonConfig.getUrl("/tongplatform/base/user-info/v1/user/update-party-member-birthday");
        PersonalInfoApi.changeValue(mCommonContext, path, value, new AppResultHandler() {
            @Override
            public boolean onSuccess(Object resultData) {
                super.onSuccess(resultData);
                ToastUtils.show(getApplicationContext(), mCommonActivity.getString(R.string.modify_success));
                setSelectTime(mUserPartyBirthdayTv, dateUtil);
                return true;
            }
        }, getString(R.string.loading));
    }

    /**
     * Result handler shared by the profile change calls. On success it shows the stored tip and
     * reloads both records, so the screen reflects what the server saved. Failures fall through to
     * AppResultHandler's default handling.
     */
    private class MyAppResultHandler extends AppResultHandler {
        private String tips;

        public void setTips(String tips) {
            this.tips = tips;
        }

        public MyAppResultHandler(String hint) {
            // The constructor stores the success message through the setter.
            setTips(hint);
        }

        @Override
        public boolean onSuccess(Object resultData) {
            super.onSuccess(resultData);
            ToastUtils.show(getApplicationContext(), tips);
            // Re-runs both loads. This replaces userBaseDTO and mEntUserBase and refreshes every
            // bound view.
            showPersonalInfo();
            return true;
        }

        @Override
        public boolean onFail() {
            return super.onFail();
        }
    }


}
