/*
 * Holds one user's account state and app settings as public fields, filled from a server JSON
 * response and kept on disk through Java serialization. applyJson copies values from the "config",
 * "user" and top-level parts of a response into fields, and it touches only keys that are present,
 * so repeated calls layer newer responses over older state. getUserDataPath picks the storage
 * directory, and saveUser writes the whole object there as user.data. The setters only assign, and
 * applyJson calls many of them. Nothing in the class synchronizes, so callers that share an
 * instance across threads must order applyJson and saveUser themselves.
 */
package app.user;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable is implemented with no explicit serialVersionUID, so the JVM derives one from the
 * class shape. Adding, removing or retyping a field makes user.data files written earlier fail to
 * read back with InvalidClassException.
 */
public class UserInfo implements Serializable {
    /**
     * Starts true and changes only when a response carries "ifnewuser"; applyJson sets it to
     * whether that number is above zero.
     */
    public boolean newUser = true;//是否新用户
    /**
     * Money amounts such as balance, totalBalance, friendBalance, todayMoney and inviteMoney are
     * kept as the exact strings from the response; nothing here parses or rounds them.
     */
    public String balance;
    public String uid;
    /**
     * nickname, openid, unionid, sex and headimg start as empty strings, so reads before the first
     * applyJson get "" rather than null; every other String field starts null.
     */
    public String nickname = "";
    public String openid = "";
    public String unionid = "";
    public String sex = "";
    public String headimg = "";
    /**
     * Filled from the user key "total_balance" through setTotalBalance.
     */
    public String totalBalance;
    public String friendBalance;
    /**
     * Filled from the user key "is_bindwx", not from a key named isBind.
     */
    public int isBind;
    public int points;
    public String secondFriendCount;
    public int timeout;
    public int isDoYunpay;
    public int isActivty;
    public int isSpeed;
    public int vipLimit;
    public int todayShareCount;
    public int todayAdCount;
    public int keepUserTask;
    public String todayMoney;
    public int todayCount;
    public int todayTaskcount;
    /**
     * Both share file pairs come from top-level response keys, not from "config" or "user". Each
     * of the four keys is checked on its own, so a response can update a URL without its md5.
     */
    public String shareFileMd5;
    public String shareFileUrl;
    public String shareFileMd5_0;
    public String shareFileUrl_0;
    public int activityNeedPoints;
    public String wallApkUrl;
    public String wallPackage;
    public int speedNeedPoints;
    public int initDmCount;
    /**
     * adList and taskList hold the JSON text of an array, re-serialized by JSONArray.toString, so
     * readers must parse them again to get the elements.
     */
    public String adList;
    public String taskList;
    public int inviteCount;
    public String shareDesc;
    public int shareImgTimeout;
    /**
     * Filled from the user key "vip_type".
     */
    public int vipType;
    public int ifPreDown;
    public String vipTimeout;
    public int inviteInstallCount;
    public String inviteMoney;
    public String gjPrice;
    public String douyinDownUrl;
    public String exYunpayUrl;
    public String exYunpayQrcodeUrl;
    public String exYunpay2Url;
    public String exAlipayUrl;
    public String modelDesc;
    public String cpaModeDesc;
    public String modeImage;
    /**
     * Filled from the user key "ex_faild_count" through setExState.
     */
    public int exState;
    /**
     * Holds the JSON text of the config array "check_setup_package".
     */
    public String setupPackage;
    public int openMasterViptype;
    public String wxAppid;
    public String wxSecret;

    @Override
    public String toString() {
        // Labels use the response's snake_case key names. The entries today_share_limit,
        // today_ad_limit, signcount and finishSignCount always print 0, and groupkey always prints
        // null, because they are built from literals rather than fields.
        return "UserInfo{" +
                "bnewuser=" + newUser +
                ", uid='" + uid + '\'' +
                ", balance='" + balance + '\'' +
                ", nickname='" + nickname + '\'' +
                ", openid='" + openid + '\'' +
                ", unionid='" + unionid + '\'' +
                ", sex='" + sex + '\'' +
                ", headimg='" + headimg + '\'' +
                ", totalbalance='" + totalBalance + '\'' +
                ", friend_balance='" + friendBalance + '\'' +
                ", points=" + points +
                ", second_friend_count='" + secondFriendCount + '\'' +
                ", timeout='" + timeout + '\'' +
                ", is_do_yunpay=" + isDoYunpay +
                ", isactivty=" + isActivty +
                ", isspeed=" + isSpeed +
                ", today_share_limit=" + 0 +
                ", today_ad_limit=" + 0 +
                ", vip_limit=" + vipLimit +
                ", today_share_count=" + todayShareCount +
                ", today_ad_count=" + todayAdCount +
                ", keep_user_task=" + keepUserTask +
                ", today_money='" + todayMoney + '\'' +
                ", today_count='" + todayCount + '\'' +
                ", today_taskcount='" + todayTaskcount + '\'' +
                ", share_file_md5='" + shareFileMd5 + '\'' +
                ", share_file_url='" + shareFileUrl + '\'' +
                ", share_file_md5_0='" + shareFileMd5_0 + '\'' +
                ", share_file_url_0='" + shareFileUrl_0 + '\'' +
                ", activity_need_points=" + activityNeedPoints +
                ", wall_apk_url='" + wallApkUrl + '\'' +
                ", wall_package='" + wallPackage + '\'' +
                ", speed_need_points=" + speedNeedPoints +
                ", init_dm_count=" + initDmCount +
                ", signcount=" + 0 +
                ", finishSignCount=" + 0 +
                ", invite_count=" + inviteCount +
                ", share_desc='" + shareDesc + '\'' +
                ", groupkey='" + null + '\'' +
                ", share_img_timeout=" + shareImgTimeout +
                ", viptype=" + vipType +
                ", vip_timeout='" + vipTimeout + '\'' +
                ", invite_install_count=" + inviteInstallCount +
                ", invite_money='" + inviteMoney + '\'' +
                ", taskList='" + taskList + '\'' +
                ", adlist='" + adList + '\'' +
                ", gj_price='" + gjPrice + '\'' +
                ", douyinapp_downurl='" + douyinDownUrl + '\'' +
                ", ex_yunpay_url='" + exYunpayUrl + '\'' +
                ", ex_yunpay_qrcode_url='" + exYunpayQrcodeUrl + '\'' +
                ", ex_yunpay2_url='" + exYunpay2Url + '\'' +
                ", ex_alipay_url='" + exAlipayUrl + '\'' +
                ", mode_desc='" + modelDesc + '\'' +
                ", cpa_mode_desc='" + cpaModeDesc + '\'' +
                ", mode_image='" + modeImage + '\'' +
                ", ex_state=" + exState +
                ", setup_package='" + setupPackage + '\'' +
                ", open_master_viptype=" + openMasterViptype +
                ", if_pre_down=" + ifPreDown +
                ", wx_appid='" + wxAppid + '\'' +
                ", wx_secret='" + wxSecret + '\'' +
                ", isbind=" + isBind +
                '}';
    }

    /**
     * jsonObject must not be null, since the first has call would throw NullPointerException. Each
     * section sits in its own try, so a bad value ends only its own section. The "config" section
     * runs first, then the top-level arrays and flags, then "user", then the remaining top-level
     * keys. Fields whose keys are absent keep their earlier values.
     */
    public void applyJson(JSONObject jsonObject) {
        // One try covers the whole config object. For example, if "share_img_timeout" held "abc",
        // getInt would throw, and share_desc through open_master_viptype would be skipped for this
        // call, while fields set earlier in the block keep their new values.
        if (jsonObject.has("config")) {
            try {
                JSONObject configObject = jsonObject.getJSONObject("config");
                if (configObject.has("check_setup_package")) {
                    // This inner catch takes any Exception, so a "check_setup_package" value that
                    // is not an array leaves setupPackage unchanged without ending the rest of the
                    // config block.
                    try {
                        setupPackage = configObject.getJSONArray("check_setup_package").toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                if (configObject.has("vip_invite_count")) {
                    // A key here whose value cannot be read as the requested type throws
                    // JSONException and skips every later config key in this call.
                    configObject.getInt("vip_invite_count");
                }
                if (configObject.has("svip_speed")) {
                    configObject.getInt("svip_speed");
                }
                if (configObject.has("msg_content")) {
                    configObject.getString("msg_content");
                }
                if (configObject.has("show_share_qq")) {
                    configObject.getInt("show_share_qq");
                }
                // Stored as an int; a value that cannot be read as an int ends the config block
                // here.
                if (configObject.has("share_img_timeout")) {
                    shareImgTimeout = configObject.getInt("share_img_timeout");
                }
                if (configObject.has("feed_age")) {
                    configObject.getInt("feed_age");
                }
                if (configObject.has("share_desc")) {
                    shareDesc = configObject.getString("share_desc");
                }
                if (configObject.has("gj_price")) {
                    gjPrice = configObject.getString("gj_price");
                }
                if (configObject.has("douyinapp_downurl")) {
                    douyinDownUrl = configObject.getString("douyinapp_downurl");
                }
                if (configObject.has("ex_alipay_url")) {
                    exAlipayUrl = configObject.getString("ex_alipay_url");
                }
                if (configObject.has("ex_yunpay_url")) {
                    exYunpayUrl = configObject.getString("ex_yunpay_url");
                }
                if (configObject.has("ex_yunpay2_url")) {
                    exYunpay2Url = configObject.getString("ex_yunpay2_url");
                }
                if (configObject.has("ex_yunpay_qrcode_url")) {
                    exYunpayQrcodeUrl = configObject.getString("ex_yunpay_qrcode_url");
                }
                if (configObject.has("is_do_yunpay")) {
                    isDoYunpay = configObject.getInt("is_do_yunpay");
                }

                // getJSONObject throws if "modelNotice" is not an object. That also skips
                // "open_master_viptype", because it shares the outer config try.
                if (configObject.has("modelNotice")) {
                    JSONObject modelNoticeObject = configObject.getJSONObject("modelNotice");
                    if (modelNoticeObject.has("model_desc")) {
                        modelDesc = modelNoticeObject.getString("model_desc");
                    }
                    if (modelNoticeObject.has("mode_image")) {
                        modeImage = modelNoticeObject.getString("mode_image");
                    }
                    if (modelNoticeObject.has("model_cpa_desc")) {
                        // The key "model_cpa_desc" fills cpaModeDesc through setCpaModeDesc, while
                        // the sibling keys fill modelDesc and modeImage directly.
                        setCpaModeDesc(modelNoticeObject.getString("model_cpa_desc"));
                    }
                }
                if (configObject.has("open_master_viptype")) {
                    openMasterViptype = configObject.getInt("open_master_viptype");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // getJSONArray throws if "adlist" is not an array, leaving adList as it was; the separate
        // try lets taskList and later sections still run.
        if (jsonObject.has("adlist")) {
            try {
                adList = jsonObject.getJSONArray("adlist").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jsonObject.has("taskList")) {
            try {
                taskList = jsonObject.getJSONArray("taskList").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Only values above zero mark a new user: 1 gives true, while 0 or -1 give false. A
        // non-numeric value throws and leaves newUser as it was.
        if (jsonObject.has("ifnewuser")) {
            try {
                newUser = jsonObject.getInt("ifnewuser") > 0;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Each of these top-level keys has its own try, so a bad value only prints a stack trace,
        // and the "user" section and the trailing block still run.
        if (jsonObject.has("if_try_user")) {
            try {
                jsonObject.getInt("if_try_user");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jsonObject.has("try_count_down")) {
            try {
                jsonObject.getLong("try_count_down");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jsonObject.has("scrollList")) {
            try {
                jsonObject.getJSONArray("scrollList").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // One try covers all of "user". For example, if "isactivty" held "yes", getInt would
        // throw, and every later user key, including points, vip_type and is_bindwx, would be
        // skipped for this call. The trailing top-level block below still runs.
        if (jsonObject.has("user")) {
            try {
                JSONObject userObject = jsonObject.getJSONObject("user");
                if (userObject.has("uid")) {
                    uid = userObject.getString("uid");
                }
                if (userObject.has("balance")) {
                    balance = userObject.getString("balance");
                }
                if (userObject.has("isactivty")) {
                    isActivty = userObject.getInt("isactivty");
                }
                if (userObject.has("isspeed")) {
                    isSpeed = userObject.getInt("isspeed");
                }
                if (userObject.has("task_count")) {
                    // A user key read with a type its value does not fit throws here and ends the
                    // user block just like a stored field would.
                    userObject.getInt("task_count");
                }
                if (userObject.has("task_ver_count")) {
                    userObject.getInt("task_ver_count");
                }
                if (userObject.has("today_textcount")) {
                    userObject.getInt("today_textcount");
                }
                if (userObject.has("ex_count")) {
                    userObject.getInt("ex_count");
                }
                if (userObject.has("today_count")) {
                    userObject.getInt("today_count");
                }
                if (userObject.has("today_taskcount")) {
                    todayTaskcount = userObject.getInt("today_taskcount");
                }
                if (userObject.has("pack1_last_record_state")) {
                    userObject.getInt("pack1_last_record_state");
                }
                if (userObject.has("pack2_last_record_state")) {
                    userObject.getInt("pack2_last_record_state");
                }
                // The nested try keeps an error inside "wx_user" from ending the user block.
                // openid, unionid, nickname, headimg and sex are assigned from "wx_webuser" below,
                // not from this object.
                if (userObject.has("wx_user")) {
                    try {
                        JSONObject wxUserObject = userObject.getJSONObject("wx_user");
                        if (wxUserObject.has("openid")) {
                            wxUserObject.getString("openid");
                        }
                        if (wxUserObject.has("unionid")) {
                            wxUserObject.getString("unionid");
                        }
                        if (wxUserObject.has("nickname")) {
                            wxUserObject.getString("nickname");
                        }
                        if (wxUserObject.has("headimgurl")) {
                            wxUserObject.getString("headimgurl");
                        }
                        if (wxUserObject.has("sex")) {
                            wxUserObject.getString("sex");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // This inner catch takes any Exception, so a malformed "wx_webuser" leaves the
                // profile fields partly updated: keys read before the failure keep their new
                // values.
                if (userObject.has("wx_webuser")) {
                    try {
                        JSONObject web_wx_userObject = userObject.getJSONObject("wx_webuser");
                        if (web_wx_userObject.has("openid")) {
                            openid = web_wx_userObject.getString("openid");
                            web_wx_userObject.getString("openid");
                        }
                        if (web_wx_userObject.has("unionid")) {
                            unionid = web_wx_userObject.getString("unionid");
                        }
                        if (web_wx_userObject.has("nickname")) {
                            nickname = web_wx_userObject.getString("nickname");
                        }
                        if (web_wx_userObject.has("headimgurl")) {
                            // The response key is "headimgurl", while the field is headimg.
                            headimg = web_wx_userObject.getString("headimgurl");
                        }
                        if (web_wx_userObject.has("sex")) {
                            // getString also accepts a numeric value, so a sex of 1 is stored as
                            // the string "1".
                            setSex(web_wx_userObject.getString("sex"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Kept as a string, even though the name suggests a count.
                if (userObject.has("second_friend_count")) {
                    secondFriendCount = userObject.getString("second_friend_count");
                }
                if (userObject.has("timeout")) {
                    // timeout is an int here, unlike vipTimeout, which is kept as a string.
                    timeout = userObject.getInt("timeout");
                }
                if (userObject.has("friend_balance")) {
                    friendBalance = userObject.getString("friend_balance");
                }
                if (userObject.has("today_share_qroup_count")) {
                    userObject.getInt("today_share_qroup_count");
                }
                if (userObject.has("today_share_moment_count")) {
                    userObject.getInt("today_share_moment_count");
                }
                if (userObject.has("show_share_money")) {
                    userObject.getInt("show_share_money");
                }
                if (userObject.has("today_points")) {
                    userObject.getInt("today_points");
                }

                if (userObject.has("points")) {
                    points = userObject.getInt("points");
                }
                if (userObject.has("ex_faild_count")) {
                    // A failing getInt here skips vip_limit and every later user key.
                    setExState(userObject.getInt("ex_faild_count"));
                }
                if (userObject.has("vip_limit")) {
                    setVipLimit(userObject.getInt("vip_limit"));
                }
                if (userObject.has("total_balance")) {
                    setTotalBalance(userObject.getString("total_balance"));
                }
                if (userObject.has("vip_type")) {
                    vipType = userObject.getInt("vip_type");
                }
                if (userObject.has("vip_timeout")) {
                    // Kept as the server's string, with no date parsing.
                    setVipTimeout(userObject.getString("vip_timeout"));
                }
                if (userObject.has("if_pre_down")) {
                    setIfPreDown(userObject.getInt("if_pre_down"));
                }
                if (userObject.has("invite_count")) {
                    inviteCount = userObject.getInt("invite_count");
                }
                if (userObject.has("invite_install_count")) {
                    setInviteInstallCount(userObject.getInt("invite_install_count"));
                }
                if (userObject.has("invite_money")) {
                    setInviteMoney(userObject.getString("invite_money"));
                }
                if (userObject.has("today_share_count")) {
                    todayShareCount = userObject.getInt("today_share_count");
                }
                if (userObject.has("today_ad_count")) {
                    todayAdCount = userObject.getInt("today_ad_count");
                }
                if (userObject.has("today_money")) {
                    setTodayMoney(userObject.getString("today_money"));
                }
                // "today_count" is checked earlier in this block too; this check is where
                // todayCount is assigned.
                if (userObject.has("today_count")) {
                    setTodayCount(userObject.getInt("today_count"));
                }


                if (userObject.has("is_bindwx")) {
                    // Any nonzero or zero value is stored as given; isBind is an int, not a
                    // boolean.
                    setIsBind(userObject.getInt("is_bindwx"));
                }
                if (userObject.has("wx_appid")) {
                    setWxAppid(userObject.getString("wx_appid"));
                }
                if (userObject.has("wx_secret")) {
                    setWxSecret(userObject.getString("wx_secret"));
                }
                if (userObject.has("if_newuser_ex")) {
                    userObject.getInt("if_newuser_ex");
                }
                if (userObject.has("if_gj_try")) {
                    userObject.getInt("if_gj_try");
                }
                if (userObject.has("task_total")) {
                    userObject.getInt("task_total");
                }
                if (userObject.has("exp")) {
                    userObject.getInt("exp");
                }
                if (userObject.has("tj_today_money")) {
                    userObject.getString("tj_today_money");
                }
                if (userObject.has("tj_today_taskcount")) {
                    userObject.getInt("tj_today_taskcount");
                }
                if (userObject.has("tj_sub_task_total")) {
                    userObject.getInt("tj_sub_task_total");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // One try covers these top-level keys, and it runs whether or not the config or user
        // sections failed. A failure partway, such as a non-numeric "speed_need_points", skips
        // keep_user_task and every share file key after it.
        try {
            if (jsonObject.has("wall_apk_url")) {
                wallApkUrl = jsonObject.getString("wall_apk_url");
            }
            if (jsonObject.has("wall_package")) {
                wallPackage = jsonObject.getString("wall_package");
            }
            if (jsonObject.has("appeal_points")) {
                jsonObject.getInt("appeal_points");
            }
            if (jsonObject.has("activity_need_points")) {
                activityNeedPoints = jsonObject.getInt("activity_need_points");
            }
            if (jsonObject.has("speed_need_points")) {
                speedNeedPoints = jsonObject.getInt("speed_need_points");
            }
            if (jsonObject.has("keep_user_task")) {
                keepUserTask = jsonObject.getInt("keep_user_task");
            }
            if (jsonObject.has("init_dm_count")) {
                initDmCount = jsonObject.getInt("init_dm_count");
            }

            // Each URL is read before its md5, so a failure on the md5 key still leaves the new
            // URL in place.
            if (jsonObject.has("share_file_url")) {
                shareFileUrl = jsonObject.getString("share_file_url");
            }
            if (jsonObject.has("share_file_md5")) {
                shareFileMd5 = jsonObject.getString("share_file_md5");
            }

            if (jsonObject.has("share_file_url_0")) {
                shareFileUrl_0 = jsonObject.getString("share_file_url_0");
            }
            if (jsonObject.has("share_file_md5_0")) {
                shareFileMd5_0 = jsonObject.getString("share_file_md5_0");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns a directory path ending in "/userdata/", so callers append a bare file name.
     * App-specific external storage is used when it is mounted or is built in. Non-removable
     * storage is chosen even when its state is not MEDIA_MOUNTED, as long as it has a directory.
     * Otherwise internal files storage is used.
     */
    public String getUserDataPath(Context context) {
        String cacheDir;
        // getExternalFilesDir can return null when shared storage is unavailable, and the null
        // check makes that case fall through to internal storage.
        File external = context.getExternalFilesDir(null);
        // getExternalStorageState with no argument reports the primary shared storage as a whole,
        // not the specific directory returned above.
        if (external != null && (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable())) {
            cacheDir = external.getPath() + "/userdata/";
        } else {
            // getFilesDir is private app storage and does not depend on shared storage state.
            cacheDir = context.getFilesDir().getPath() + "/userdata/";
        }
        return cacheDir;
    }


    /**
     * Overwrites user.data with the current field values. Every failure, such as an unwritable
     * directory, is only printed, so the caller cannot tell whether the write happened.
     */
    public void saveUser(Context context) {

        FileOutputStream out = null;
        ObjectOutputStream oos = null;
        try {
            File f = new File(getUserDataPath(context) + "user.data");
            // The parent is the "userdata" directory; mkdirs also creates any missing directories
            // above it. Its result is not checked, so a failure surfaces when the stream opens.
            if (!f.getParentFile().exists()) {
                f.getParentFile().mkdirs();
            }
            if (!f.exists()) {
                f.createNewFile();
            }
            // FileOutputStream opened this way truncates an existing file, so each save replaces
            // the previous contents rather than appending.
            out = new FileOutputStream(f.toString());
            oos = new ObjectOutputStream(out);
            // Writes all fields of this instance. The Context argument is not a field, so it is
            // not written.
            oos.writeObject(this);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // oos is closed first so its buffered header and data are flushed into out. Closing
            // out afterwards does nothing more, because closing an already closed FileOutputStream
            // has no effect.
            try {
                if (oos != null) {
                    oos.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Setters only assign; none validates or notifies. applyJson calls several of them, so adding
     * logic to one changes how every response is applied.
     */
    public void setPoints(int points) {
        this.points = points;
    }

    /**
     * Receives the user key "ex_faild_count" from applyJson.
     */
    public void setExState(int ex_state) {
        this.exState = ex_state;
    }

    public void setVipLimit(int vipLimit) {
        this.vipLimit = vipLimit;
    }

    public void setTotalBalance(String totalBalance) {
        this.totalBalance = totalBalance;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public void setVipTimeout(String vipTimeout) {
        this.vipTimeout = vipTimeout;
    }

    public void setInviteInstallCount(int inviteInstallCount) {
        this.inviteInstallCount = inviteInstallCount;
    }

    public void setInviteMoney(String inviteMoney) {
        this.inviteMoney = inviteMoney;
    }

    /**
     * Receives "model_cpa_desc" from the "modelNotice" object inside "config".
     */
    public void setCpaModeDesc(String cpa_mode_desc) {
        this.cpaModeDesc = cpa_mode_desc;
    }

    /**
     * Receives "is_bindwx" from the user section.
     */
    public void setIsBind(int isBind) {
        this.isBind = isBind;
    }

    public void setWxAppid(String wx_appid) {
        this.wxAppid = wx_appid;
    }

    public void setWxSecret(String wx_secret) {
        this.wxSecret = wx_secret;
    }

    /**
     * Receives "if_pre_down" from the user section.
     */
    public void setIfPreDown(int if_pre_down) {
        this.ifPreDown = if_pre_down;
    }

    /**
     * Receives the "sex" value of "wx_webuser" as a string.
     */
    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setTodayShareCount(int todayShareCount) {
        this.todayShareCount = todayShareCount;
    }

    public void setTodayAdCount(int todayAdCount) {
        this.todayAdCount = todayAdCount;
    }

    public void setInviteCount(int inviteCount) {
        this.inviteCount = inviteCount;
    }

    /**
     * Receives "today_money" as the server's string.
     */
    public void setTodayMoney(String todayMoney) {
        this.todayMoney = todayMoney;
    }

    /**
     * Receives "today_count" from the user section of applyJson.
     */
    public void setTodayCount(int todayCount) {
        this.todayCount = todayCount;
    }

}
