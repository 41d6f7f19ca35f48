/*
 * Collects static helpers for the app. They create intents and account value objects, append to a
 * caller's StringBuilder and return its text, start Glide loads through AppRequestManager and
 * AppRequestBuilder, and wrap logging. A large group reads and writes SharedPreferences through
 * prefs(), and most of its methods are aliases ending in put, get or getString on the default
 * file, so changing those three changes every alias. Further groups mask and format account
 * numbers, names and phone numbers, check the date on cached text, read device values, combine
 * bitmaps, and turn hex text and cipher bytes into one another.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.glide.AppRequestBuilder;
import app.glide.AppRequestManager;
import app.finance.fragment.MerchantUtils;
import app.common.core.base.GlideApp;
import app.helper.AppHelper;
import app.helper.TextChecker;
import app.model.ParamBundle;
import app.action.json.JsonArray;
import app.action.json.JsonParseException;
import app.action.json.RequestParams;
import app.helper.EmptyChecker;
import app.helper.RealmExtensionsKt;
import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bumptech.glide.RequestBuilder;

import com.evvinia.sdkwallet.vo.AccountsInfoVo;
import com.evvinia.sdkwallet.vo.PersonalAssetsVo;
import com.contrarywind.view.WheelView;
import com.tencent.bugly.proguard.k;
import com.calvonix.util.LogUtils;

import exocr.bankcard.ViewUtil;
import exocr.idcard.IDCardEditActivity;
import exocr.idcard.IDPhotoResultActivity;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.provider.symmetric.AESMappings;
import org.xmlpull.v1.XmlPullParser;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@SuppressWarnings({"unchecked", "deprecation", "Duplicates", "IfCanBeSwitch", "ALL", "StringConcatenationMissingWhitespace", "RedundantCast", "UnnecessaryLocalVariable", "MagicNumber", "UseOfSystemOutOrSystemErr", "StringBufferReplaceableByString", "UnusedAssignment", "ResultOfMethodCallIgnored", "JavadocBlankLines", "SameParameterValue"})
public class AppUtils {

    // Returns an Intent with only its action set. newIntent further down gives the same result
    // through the Intent(String) constructor.
    public static Intent createAction(String action){
        Intent it = new Intent();
        it.setAction(action);
        return it;
    }
    public static AccountsInfoVo createAccountsInfo(int uid,String code,int aType,Long amount){
        AccountsInfoVo accountsInfoVo = new AccountsInfoVo(uid, code);
        accountsInfoVo.setaType(aType);
        accountsInfoVo.setAmount(amount);
        return accountsInfoVo;
    }
    // The last argument is stored through setKYYE.
    public static PersonalAssetsVo createPersonalAssets(int id,String type,String bankCode,long yue){
        PersonalAssetsVo personalAssetsVo = new PersonalAssetsVo(id,type,bankCode);
        personalAssetsVo.setKYYE(yue);
        return personalAssetsVo;
    }
    // Runs TextChecker.check on the field's current text. A null editText throws before the check
    // runs.
    public static boolean isValidText(EditText editText){
        return TextChecker.check(editText.getText().toString());
    }
    public static k.a createFrom(k source){
        k.a result = new k.a();
        source.a(result);
        return result;
    }

    // Returns amount minus the account's selected amount. The result is boxed, and a null selected
    // amount throws when it is unboxed.
    public static Long subtractSelectAmount(AccountsInfoVo current,long amount){
        Long sum = current.getSelectAmount();
        return amount - sum;
    }public static long subtractFreezeAmount(AccountsInfoVo current,long amount){
        // Returns amount minus the account's frozen amount.
        long sum = current.getFreezeAmount();
        return amount - sum;
    }public static long addAmount(AccountsInfoVo current,long amount){
        // Returns the given amount plus the account's own amount.
        long sum = current.getAmount();
        return amount + sum;
    }
    // Adds the two values as longs. A null sum throws when it is unboxed.
    public static Long addLong(Long sum,long curSum){
        return curSum + sum;
    }
    // The order is curSum minus sum; for example, subtractLong(3L, 10) gives 7.
    public static Long subtractLong(Long sum,long curSum){
        return curSum - sum;
    }
    // Sets the selection flag and the selected amount together. addItemAmount later reads that
    // selected amount.
    public static void updateSelection(AccountsInfoVo vo,boolean b,long selectAmount){
        vo.setSelected(b);
        vo.setSelectAmount(selectAmount);
    }

    // Appends arg1 and then arg2 to builder, then returns kernels' value for alg. The returned
    // value does not depend on what was appended.
    public static Object appendMapValue(StringBuilder builder,String arg1,String arg2,Map kernels,String alg){
        builder.append(arg1).append(arg2);
        return kernels.get(alg);
    }
    // Counts from the end of the list. Index 1 gives the last element, while index 0 asks for
    // list.get(size) and throws.
    public static Object getFromEnd(List list,int index){
        return list.get(list.size() - index);
    }

    // The wheel shows the numbers from start to mAz through a NumericWheelAdapter.
    public static void setWheelAdapter(int start, int mAz, final WheelView amView) {
        NumericWheelAdapter amAdapter = new NumericWheelAdapter(start, mAz);
        amView.setAdapter(amAdapter);
    }

    public static String substringRange(int start, int end, String value,int reqLen) {
        return value.subSequence(reqLen, start + end).toString();
    }
    // Integer.toHexString gives lowercase digits without padding, and negative values in 32-bit
    // two's complement. For example, 255 gives ff and -1 gives ffffffff.
    public static String appendHex(int param1,StringBuilder stringBuilder) {
        stringBuilder.append(Integer.toHexString(param1));
        return stringBuilder.toString();
    }
    public static String getTrimmedText(EditText et) {
        return et.getText().toString().trim();
    }
    // Kotlin's checkNotNullExpressionValue throws with name in its message when et is null, before
    // getText is reached.
    public static String getCheckedText(EditText et,String name) {
        Intrinsics.checkNotNullExpressionValue(et, name);
        return et.getText().toString();
    }
    // Appends the RecyclerView's scroll state, as returned by getScrollState, and returns the
    // builder's whole text.
    public static String appendRecyclerCount(RecyclerView rv,StringBuilder stringBuilder) {
        stringBuilder.append(rv.getScrollState());
        return stringBuilder.toString();
    }
    // Copies params' value for arg2 into bundle under key, then returns params' value for key2.
    public static String putAndGetString(RequestParams params,String arg2,Bundle bundle,String key,String key2){
        bundle.putString(key,params.get(arg2));
        return params.get(key2);
    }
    // Starts a Drawable request for the resource id, applies the animation-pool flag, then loads
    // into imageView.
    public static void loadWithOptions(int colorResId,AppRequestManager requestManager,boolean flag,ImageView imageView) {
        requestManager.loadResourceId(colorResId).setAnimationEnabled(flag).into(imageView);
    }
    // placeholder comes from the Glide superclass, so its result must be cast back to
    // AppRequestBuilder before setAnimationEnabled can be chained.
    public static void loadWithAppOptions(AppRequestBuilder appRequestBuilder,int placeHoderResId,boolean flag,ImageView imageView){
        ((AppRequestBuilder) appRequestBuilder.placeholder(placeHoderResId)).setAnimationEnabled(flag).into(imageView);
    }
    public static String appendClassName(Class cls ,StringBuilder builder,String text) {
        builder.append(cls.getName()).append(text);
        return builder.toString();
    }
    // Fills one RequestParams with two pairs: action maps to key, and feeType maps to feeName.
    public static RequestParams createItem(String action,String key,String feeType,String feeName) {
        RequestParams item = new RequestParams();
        item.put(action, key);
        item.put(feeType, feeName);
        return item;
    }
    // The simple name is appended twice. For example, String.class with "(" and ")" adds
    // String(String) to the builder.
    public static String appendClassSimpleName(Class cls ,StringBuilder builder,String arg1,String arg2) {
        builder.append(cls.getSimpleName()).append(arg1).append(cls.getSimpleName()).append(arg2);
        return builder.toString();
    }
    public static String appendException(Exception ep,StringBuilder builder) {
        builder.append(ep.toString());
        return builder.toString();
    }
    // Wraps the four strings in a ParamBundle and adds it to the given list, which is untyped.
    public static void addNewItem(String userId, String mobile, String leveal, String file, ArrayList list) {
        ParamBundle paramBundle = new ParamBundle(userId,mobile,leveal,file);
        list.add(paramBundle);
    }
    public static String appendObjectClassName(Object obj,StringBuilder builder) {
        builder.append(obj.getClass().getName());
        return builder.toString();
    }
    public static String appendObjectClassNameWith(Object obj,StringBuilder builder,String arg1) {
        builder.append(obj.getClass().getName()).append(arg1);
        return builder.toString();
    }
    public static String concatInt(String arg1,int a) {
        return arg1 + a;
    }

    // Cuts end characters off the tail and starts the result at index start. For example,
    // ("abcdef", 2, 1) gives "bcd". It throws when start is past length minus end.
    public static String substringFromEnd(String arg1,int end,int start) {
        return arg1.substring(start, arg1.length() - end);
    }

    public static String appendIntAndString(StringBuilder builder,int start,String str) {
        builder.append(start).append(str);
        return builder.toString();
    }
    // Appends amount and then the suffix to builder, and passes builder's whole text to
    // MerchantUtils.formatAmountFromCents. The formatted result is appended to customAmt, and
    // builder keeps what was appended to it.
    public static void appendAndEncode(StringBuilder builder, long amount, String stringBuilder, StringBuilder customAmt) {
        customAmt.append(MerchantUtils.formatAmountFromCents(builder.append(amount).append(stringBuilder).toString()));
    }
    public static String concatIntString(String arg1,int start,String str) {
        return arg1 + start + str;
    }
    public static String appendSubstring(String arg1,int start,StringBuilder builder) {
        builder.append(arg1.substring(start));
        return builder.toString();
    }

    public static String concatLong(String arg1,long a) {
         return arg1 + a;
     }
    public static String concatUri(String arg1,Uri arg2) {
        return arg1 + arg2;
    }
    public static String concatFragment(String arg1,Fragment fragment,String arg2) {
        return arg1 + fragment + arg2;
    }
    public static String concatIOException(String arg1,IOException e) {
        return arg1 + e;
    }
    public static String concatException(String arg1,Exception e) {
        return arg1 + e;
    }
    public static String concat(String arg1,String arg2) {
        return arg1 + arg2;
    }
    public static String concat3(String arg1,String arg2,String arg3) {
        return arg1 + arg2 + arg3;
    }
    public static String concat4(String a,String b,String c,String d) {
        return a +b + c +d;
    }
    // Appends AppHelper.format(arg1) and returns the builder's whole text.
    public static String appendFormatted(String arg1,StringBuilder builder) {
        builder.append(AppHelper.format(arg1));
        return builder.toString();
    }

    public static String appendTwo(StringBuilder builder,String a,String b) {
        builder.append(a).append(b);
        return builder.toString();
    }
    public static String appendThree(StringBuilder builder,String a,String b,String c) {
        builder.append(a).append(b).append(c);
        return builder.toString();
    }
    public static String appendLongAndString(StringBuilder builder,long start,String str) {
        builder.append(start).append(str);
        return builder.toString();
    }
    public static int sumInts(int start,int end,int decodeOid,int end2) {
        return start + end + decodeOid + end2;
    }
    // The identifier is appended through its string form and is followed by nid.
    public static String appendIdentifier(StringBuilder builder,DERObjectIdentifier oid,String nid) {
        builder.append(oid).append(nid);
        return builder.toString();
    }
    public static String appendSequenceSize(ASN1Sequence apply,StringBuilder builder) {
        builder.append(apply.size());
        return builder.toString();
    }
    public static String appendParamsClassName(CipherParameters params,StringBuilder builder) {
        builder.append(params.getClass().getName());
        return builder.toString();
    }
    public static String appendParserPosition(XmlPullParser xpp,StringBuilder builder,String text) {
        builder.append(xpp.getPositionDescription()).append(text);
        return builder.toString();
    }


    public static StringBuilder buildString(String a,int b,String c,int d,String e) {
        return  new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }
    // length only sets the builder's initial capacity; the content is just arg.
    public static StringBuilder newBuilderWith(int length,String arg) {
        return new StringBuilder(length).append(arg);
    }
    public static StringBuilder newBuilderWith2(String arg,String end) {
        return new StringBuilder(arg).append(end);
    }
    public static StringBuilder buildString5(String a,String b,String c,String d,String e) {
        return  new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }
    // The formatted text is appended to builder, and the toString result is not used. The returned
    // builder is a new one that holds only newPath.
    public static StringBuilder appendFormattedThen(String arg,StringBuilder builder,String newPath) {
        builder.append(AppHelper.format(arg)).toString();
        return new StringBuilder().append(newPath);
    }
    // Throws through Kotlin's null check when arg1 is null; otherwise returns a new builder
    // holding arg3.
    public static StringBuilder newBuilderDup(TextView arg1,String arg2,String arg3) {
        Intrinsics.checkNotNullExpressionValue(arg1,arg2);
        return new StringBuilder().append(arg3);
    }
    public static StringBuilder newBuilderOf(String arg) {
        return new StringBuilder().append(arg);
    }
    public static StringBuilder newBuilderIntString(String arg1,int start,String str) {
        return new StringBuilder().append(arg1).append(start).append(str);
    }
    public static StringBuilder newBuilder3(String a,String b,String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }
    // After the identifier is appended, builder's full text, including anything already in it,
    // becomes the mapping key for key. The returned builder is a new one that holds newPath.
    public static StringBuilder putIdentifierMapping(StringBuilder builder,DERObjectIdentifier oid,AESMappings mapping,String key,String newPath) {
        builder.append(oid);
        mapping.put(builder.toString(),key);
        return new StringBuilder().append(newPath);
    }
    // Registers two key/value pairs on the provider, which is a java.util.Properties, and returns
    // an empty builder.
    public static StringBuilder putTwoEntries(BouncyCastleProvider provider,String firstDigestKey,String firstDigestValue,String secondDigestKey,String secondDigestValue) {
        provider.put(firstDigestKey, firstDigestValue);
        provider.put(secondDigestKey, secondDigestValue);
        return new StringBuilder();
    }

    // Finds a view by resource name. ViewUtil resolves resName of type defType in the app's
    // package to an id, and the activity looks the view up by that id.
    public static View findViewByName(final IDCardEditActivity cardEditActivity, String resName, String defType) {
        int id = ViewUtil.getResourseIdByName(cardEditActivity.getApplicationContext().getPackageName(), resName, defType);
        return cardEditActivity.findViewById(id);
    }
    // Performs the same name-based lookup for the result activity.
    public static View findResultViewByName(final IDPhotoResultActivity IDPhotoResultActivity, String resName, String defType) {
        int id = ViewUtil.getResourseIdByName(IDPhotoResultActivity.getApplicationContext().getPackageName(), resName, defType);
        return IDPhotoResultActivity.findViewById(id);
    }

    // Appends b to sb, which gives true, false or null, and logs sb's full text at info level
    // under tag str.
    public static void logAppend(StringBuilder sb,Boolean b, String str) {
        LogUtils.i(str, sb.append(b).toString());
    }
    public static void logAppendAndPrint(StringBuilder sb,Boolean b, String str) {
        LogUtils.i(str, sb.append(b).toString());
    }
    // Logs arg followed by length at debug level, under tag str.
    public static void logDebug(String arg,int length,String str) {
        Log.d(str, arg + length);
    }
    // Appends path from start up to requestLen (exclusive), then newPath. It throws when that
    // range falls outside path.
    public static void appendSubstringRange(String path,int start,int requestLen,StringBuilder sb,String newPath) {
        sb.append(path.substring(start, requestLen));
        sb.append(newPath);
    }
    // The view shows sb's whole text, including anything sb already held.
    public static void appendAndSetText(StringBuilder sb,String mobile,TextView mMobile) {
        sb.append(mobile);
        mMobile.setText(sb.toString());
    }
    public static void appendThree2(StringBuilder sb,String userId,String userId2,String sign) {
        sb.append(userId);
        sb.append(userId2);
        sb.append(sign);
    } public static void appendChar(StringBuilder sb,String userId,char username,String mobile) {
        // A char is appended as the character itself, not as its numeric code.
        sb.append(userId);
        sb.append(username);
        sb.append(mobile);
    }
    public static void appendFour(StringBuilder sb,String userId,String userId2,String sign,String sign2) {
        sb.append(userId);
        sb.append(userId2);
        sb.append(sign);
        sb.append(sign2);
    }
    // Computes a linear map. For example, a=5, b=3, newOffset=2 and offset=1 give (5-3)*2+1 = 5.
    public static float scaleOffset(float a,float b,float newOffset,float offset){
        return ((a - b) * newOffset + offset);
    }

    // Parses str as an object identifier and stores it in the table under alg.
    public static void putIdentifier(String str,Hashtable hashtable,String alg) {
        hashtable.put(alg,new DERObjectIdentifier(str));
    }
    // The provider key is sb's whole text once the identifier has been appended.
    public static void putIdentifierEntry(StringBuilder sb, DERObjectIdentifier oid,BouncyCastleProvider provider,String alg) {
        sb.append(oid);
        provider.put(sb.toString(),alg);
    }

    // Builds a Drawable request for url with the view's context. Nothing loads until into is
    // called on the returned builder.
    public static AppRequestBuilder loadImage(ImageView view,String url){
        return GlideApp.with(view.getContext()).asDrawable().load(url);
    }

    /** The request, showing errorResId when its image can't be had. */
    public static void loadWithError(AppRequestBuilder appRequestBuilder,int errorResId,boolean flag,ImageView imageView){
        // error(int) is overridden to return AppRequestBuilder, so setAnimationEnabled can be
        // chained here without the cast that loadWithAppOptions needs.
        appRequestBuilder.error(errorResId).setAnimationEnabled(flag).into(imageView);
    }

    /** url into imageView, with placeholderResId while it loads. */
    public static void addAppImage(ImageView imageView,String url,int placeholderResId){
        // The animation-pool flag is passed as false.
        loadWithAppOptions(loadImage(imageView,url),placeholderResId,false,imageView);
    }

    public static StringBuilder newBuilderConcat(String a,String b){
        return new StringBuilder().append(a).append(b);
    }


    /*------------------------------ 日志 ------------------------------*/
    public static void log(String tag, String message) {
        // String.valueOf turns a null message into the text "null", so Log is never passed a null
        // message.
        Log.d(tag, String.valueOf(message));
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void logEvent(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logMessage(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static boolean isBlank(Object value) {
        return EmptyChecker.isBlank(value);
    }

    /*------------------------------ 钱包偏好设置 (文件 evvinia，登出时清空) ------------------------------*/
    public static final String PREFS = "evvinia";

    // Each call reads the context from RealmExtensionsKt.contextImpl, so that context must be set
    // before any preference method runs. MODE_PRIVATE keeps the file private to this app.
    public static SharedPreferences prefs(String file) {
        return RealmExtensionsKt.contextImpl.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    // Every alias below uses this default file; only putPreference names another file.
    public static SharedPreferences prefs() {
        return prefs(PREFS);
    }

    // apply() updates the values in memory at once and writes them to disk in the background,
    // without reporting a result.
    public static void putPreference(String file, String key, String value) {
        prefs(file).edit().putString(key, value).apply();
    }

    /** 按值的类型保存 (Boolean / Long / Integer / Float / 其它存文字) */
    public static void put(String key, Object value) {
        // The storage type is chosen from the value's runtime class in this order. For example, 5
        // (Integer) goes to putInt and 5L goes to putLong. A Double or a Short falls through to
        // the string branch. Reading a value back needs the matching getter, because
        // SharedPreferences throws ClassCastException when the types do not match.
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public static void putValue(String key, Object value) {
        put(key, value);
    }

    public static void saveValue(String key, Object value) {
        put(key, value);
    }

    public static void setPreference(String key, Object value) {
        put(key, value);
    }

    // The value is boxed to Boolean, so put takes its Boolean branch.
    public static void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public static void saveFlag(String key, boolean value) {
        put(key, value);
    }

    // The value is boxed to Long, so put stores it with putLong, and get(key, long) reads it back.
    public static void putLong(String key, long value) {
        put(key, value);
    }

    public static void saveLong(String key, long value) {
        put(key, value);
    }

    public static void recordAccess(String key, long value) {
        put(key, value);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    // The overload is chosen by the type of the default. A boolean default reads a boolean entry,
    // and a long default reads a long entry.
    public static boolean get(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static long get(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static boolean getValue(String key, boolean def) {
        return get(key, def);
    }

    public static long getValue(String key, long def) {
        return get(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return get(key, def);
    }

    // A null default counts as false.
    public static boolean getBooleanPreference(String key, Boolean def) {
        return get(key, def != null && def);
    }

    public static boolean getPreference(String key, boolean def) {
        return get(key, def);
    }

    public static boolean getFlag(String key) {
        return get(key, false);
    }

    // Returns 0 when the key is absent.
    public static long getLong(String key) {
        return get(key, 0L);
    }

    public static long getStoredId(String key) {
        return get(key, 0L);
    }

    public static float getFloat(String key) {
        return prefs().getFloat(key, 0f);
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getPreference(String key, String def) {
        return getString(key, def);
    }

    public static String getPreference(String key) {
        return getString(key, "");
    }

    public static String getSharedPreference(String key) {
        return getString(key, "");
    }

    public static String getStoredString(String key) {
        return getString(key, "");
    }

    public static String getStoredValue(String key) {
        return getString(key, "");
    }

    // The array is stored as its text. A null array removes the key through put's null branch.
    public static void saveArray(String key, JsonArray array) {
        put(key, array == null ? null : array.toString());
    }

    /** 保存过的数组，没有或坏了时为空数组 */
    public static JsonArray loadArray(String key) {
        try {
            // A missing key reads as "[]" and gives an empty array. Text that fails to parse is
            // caught below and also gives an empty array.
            return new JsonArray(getString(key, "[]"));
        } catch (JsonParseException e) {
            return new JsonArray();
        }
    }

    /*------------------------------ 遮盖与格式化 ------------------------------*/
    /** 账号/卡号的末4位 */
    public static String getTailNumber(String no) {
        if (no == null) {
            return "";
        }
        String digits = no.replaceAll("\\s", "");
        // Whitespace is removed first, so "1234 5678 9012" gives "9012". Text with four or fewer
        // characters comes back whole.
        return digits.length() <= 4 ? digits : digits.substring(digits.length() - 4);
    }

    // This method and the five aliases after it all return the same last-four-digits text.
    public static String getCardTail(String no) {
        return getTailNumber(no);
    }

    public static String maskAccountNo(String no) {
        return getTailNumber(no);
    }

    public static String maskCardNo(String no) {
        return getTailNumber(no);
    }

    public static String formatAccountNo(String no) {
        return getTailNumber(no);
    }

    public static String formatCardNo(String no) {
        return getTailNumber(no);
    }

    public static String formatText(String no) {
        return getTailNumber(no);
    }

    /** 张三 → *三 */
    public static String maskName(String name) {
        // Text that EmptyChecker considers blank gives "". A single character comes back unmasked.
        // Otherwise the first character is replaced with *, so "abc" gives "*bc".
        if (EmptyChecker.isBlank(name)) {
            return "";
        }
        return name.length() == 1 ? name : builderOf("*").append(name.substring(1)).toString();
    }

    public static String formatName(String name) {
        return maskName(name);
    }

    /** 13812345678 → 138****5678 */
    public static String maskPhone(String phone) {
        // Null gives "". Text shorter than 7 characters comes back unchanged. From 7 characters
        // up, the first 3 and the last 4 are kept around four stars, so "1234567" gives
        // "123****4567".
        if (phone == null || phone.length() < 7) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    // The number is turned into text with toString before masking.
    public static String maskPhone(Number phone) {
        return maskPhone(phone == null ? null : phone.toString());
    }

    public static String maskPhoneNumber(String phone) {
        return maskPhone(phone);
    }

    public static String productName(String phone) {
        return maskPhone(phone);
    }

    public static String formatAccount(String account) {
        return maskPhone(account);
    }

    public static String getDisplayName(String account) {
        return maskPhone(account);
    }

    /** 中间部分换成 * ，首尾各留约四分之一 */
    public static String maskValue(String value) {
        if (value == null || value.length() < 3) {
            return value == null ? "" : value;
        }
        // keep is a quarter of the length, and at least 1. For "abcdefgh" (length 8) keep is 2,
        // giving "ab****gh". For "abc" keep is 1, giving "a*c".
        int keep = Math.max(1, value.length() / 4);
        StringBuilder builder = new StringBuilder(value.substring(0, keep));
        for (int i = keep; i < value.length() - keep; i++) {
            builder.append('*');
        }
        return builder.append(value.substring(value.length() - keep)).toString();
    }

    /** 去掉空格、横线和 +86/86 前缀的手机号 */
    public static String normalizePhone(String phone) {
        if (phone == null) {
            return "";
        }
        // Spaces and hyphens are removed first. +86 is stripped whatever the length, so "+86
        // 138-0000-0000" gives "13800000000". A bare 86 is stripped only when 13 digits remain, so
        // an 11-digit number that starts with 86 is kept as it is.
        String digits = phone.replaceAll("[\\s-]", "");
        if (digits.startsWith("+86")) {
            digits = digits.substring(3);
        } else if (digits.startsWith("86") && digits.length() == 13) {
            digits = digits.substring(2);
        }
        return digits;
    }

    public static String formatPhone(String phone) {
        return normalizePhone(phone);
    }

    public static boolean isValidPhone(TextView view) {
        // A phone number is valid when, after normalizing, it is 11 digits starting with 1. A null
        // view gives false.
        return view != null && normalizePhone(view.getText().toString()).matches("1\\d{10}");
    }

    public static String textOf(TextView view) {
        return view == null ? "" : view.getText().toString().trim();
    }

    public static String formatTitle(String title) {
        return title == null ? "" : title.trim();
    }

    public static String formatAccountType(Object type) {
        return type == null ? "" : String.valueOf(type);
    }

    public static String getTypeName(Object type) {
        return type == null ? "" : String.valueOf(type);
    }

    /** 银行编码等代码：去掉首尾空白 */
    public static String decode(String code) {
        return code == null ? "" : code.trim();
    }

    public static String decodeValue(String code) {
        return decode(code);
    }

    public static String normalizeCode(String code) {
        return decode(code);
    }

    public static String getAccountNo(String code) {
        return decode(code);
    }

    /** 按 pattern 显示，保留 scale 位小数 */
    public static String formatDecimal(Object number, String pattern, int scale, RoundingMode mode) {
        BigDecimal value;
        try {
            // Null counts as zero. Text that is not a number is returned unformatted.
            value = number == null ? BigDecimal.ZERO : new BigDecimal(String.valueOf(number).trim());
        } catch (NumberFormatException e) {
            return String.valueOf(number);
        }
        DecimalFormat format = new DecimalFormat(pattern);
        format.setRoundingMode(mode);
        // The value is rounded to scale with mode before formatting, and DecimalFormat uses the
        // same mode. For example, "1.235" with pattern "0.00", scale 2 and HALF_UP gives "1.24".
        return format.format(value.setScale(scale, mode));
    }

    public static String formatWithScale(Object number, String pattern, int scale, RoundingMode mode) {
        return formatDecimal(number, pattern, scale, mode);
    }

    public static String concatThree(String a, String b, String c) {
        return concat3(a, b, c);
    }

    public static void appendLongWithSuffix(StringBuilder builder, long amount, String suffix, StringBuilder customAmt) {
        appendAndEncode(builder, amount, suffix, customAmt);
    }

    public static String concat(StringBuilder builder, long value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static String concat(String a, String b, String c) {
        return concat3(a, b, c);
    }

    public static StringBuilder builderOf(String text) {
        // Null text starts an empty builder instead of throwing.
        return new StringBuilder(text == null ? "" : text);
    }

    public static StringBuilder newBuilder(String text) {
        return builderOf(text);
    }

    public static Intent newIntent(String action) {
        return new Intent(action);
    }

    public static long addItemAmount(AccountsInfoVo vo, Long total) {
        // A null total or a null selected amount counts as 0. For example, a total of 100 with a
        // selected amount of 25 gives 125.
        return (total == null ? 0L : total) + (vo.getSelectAmount() == null ? 0L : vo.getSelectAmount());
    }

    public static String formatMillis(long millis, String pattern) {
        // Locale.CHINA fixes the language of month and day names. The device's default time zone
        // applies.
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.CHINA).format(new java.util.Date(millis));
    }

    /** 两个日期间隔的整天数 (to - from) */
    public static long daysBetween(java.util.Date from, java.util.Date to) {
        if (from == null || to == null) {
            return 0L;
        }
        // Integer division truncates toward zero, so 36 hours gives 1 and minus 36 hours gives -1.
        // Days are counted as elapsed 24-hour spans, not calendar dates.
        return (to.getTime() - from.getTime()) / (24L * 60 * 60 * 1000);
    }

    /** 缓存文字以 "yyyyMMddHHmmss " 开头并且已不是今天的，为过期 */
    public static boolean isExpired(String content) {
        // Text without the 14-digit timestamp and space prefix is never expired. Otherwise the
        // text is expired when its first 8 characters differ from today's yyyyMMdd in the default
        // time zone.
        if (content == null || !hasDateInfo(content.getBytes())) {
            return false;
        }
        return !content.startsWith(formatMillis(System.currentTimeMillis(), "yyyyMMdd"));
    }

    /** 文字以14位时间和一个空格开头 */
    public static boolean hasDateInfo(byte[] content) {
        // Bytes 0 to 13 must be ASCII digits and byte 14 must be a space. Content shorter than 15
        // bytes fails the check.
        if (content == null || content.length < 15 || content[14] != ' ') {
            return false;
        }
        for (int i = 0; i < 14; i++) {
            if (content[i] < '0' || content[i] > '9') {
                return false;
            }
        }
        return true;
    }

    /*------------------------------ 设备 ------------------------------*/
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest integer. For
        // example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the lack of an active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 本机第一个非回环 IPv4 地址，没有时为 127.0.0.1 */
    public static String getLocalIp(Context context) {
        try {
            // Interfaces and their addresses are walked in the order the system reports them, and
            // IPv6 addresses are skipped. Any exception along the way ends the search and falls
            // back to the default address.
            for (java.util.Enumeration<java.net.NetworkInterface> e = java.net.NetworkInterface.getNetworkInterfaces(); e != null && e.hasMoreElements(); ) {
                for (java.util.Enumeration<java.net.InetAddress> a = e.nextElement().getInetAddresses(); a.hasMoreElements(); ) {
                    java.net.InetAddress address = a.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof java.net.Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // 没有网卡信息
        }
        return "127.0.0.1";
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned directly instead of drawing a new one.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1 or 0 and are drawn at 1 by 1 pixels.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // setBounds changes the drawable passed in, and the new bounds stay after the method
        // returns.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /** 在 src 中心画上 logo (宽为 src 的五分之一) */
    public static Bitmap addLogo(Bitmap src, Bitmap logo) {
        if (src == null || logo == null) {
            return src;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        // The scale makes the logo one fifth of src's width. A 500-pixel-wide src and a
        // 200-pixel-wide logo give 0.5, so the logo is drawn 100 pixels wide.
        float scale = w / 5f / logo.getWidth();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(src, 0, 0, null);
        // src has already been drawn, so the scale affects only the logo. Because the logo is
        // placed centered and the scale pivots on that same center, the logo stays centered.
        canvas.scale(scale, scale, w / 2f, h / 2f);
        canvas.drawBitmap(logo, (w - logo.getWidth()) / 2f, (h - logo.getHeight()) / 2f, null);
        return bitmap;
    }

    /** 宽高比最接近 rate 的尺寸 (同样接近时取面积大的) */
    public static Camera.Size getOptimalSize(List<Camera.Size> sizes, float rate) {
        Camera.Size best = null;
        if (sizes == null) {
            return null;
        }
        // The first size is taken as is. A later size replaces it only when its aspect ratio is
        // strictly closer to rate, or equally close with a larger area. For example, with rate
        // 1.333, 640x480 beats 1280x720. An empty list gives null.
        for (Camera.Size size : sizes) {
            if (best == null) {
                best = size;
                continue;
            }
            float d = Math.abs((float) size.width / size.height - rate);
            float bd = Math.abs((float) best.width / best.height - rate);
            if (d < bd || d == bd && size.width * size.height > best.width * best.height) {
                best = size;
            }
        }
        return best;
    }

    /** 读出流中全部文字 (UTF-8) */
    public static String readStream(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // The loop stops when read returns -1 at the end of the stream. It would also stop on 0,
        // which read(byte[]) returns only for an empty buffer. The stream is not closed here.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /*------------------------------ 密钥与字节 ------------------------------*/
    public static String toHex(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // b & 0xff turns the signed byte into a value from 0 to 255, so negative bytes still
            // print as two digits (-1 gives FF). The output is uppercase.
            builder.append(String.format("%02X", b & 0xff));
        }
        return builder.toString();
    }

    /** 十六进制文字 → 字节 (奇数长度时末位补0) */
    public static byte[] stringToBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        // Odd-length text gets a trailing 0, so "ABC" becomes "ABC0" and gives the bytes 0xAB and
        // 0xC0. Non-hex characters throw NumberFormatException, which is not caught.
        String text = hex.length() % 2 == 0 ? hex : hex + "0";
        byte[] data = new byte[text.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }

    /** 用3DES密钥 key 解密 (ECB, 无填充)；数据或密钥不合用时为空数组 */
    public static byte[] decryptBytes(byte[] data, byte[] key) {
        try {
            // The key is repeated to fill 24 bytes. A 16-byte key becomes its 16 bytes followed by
            // its first 8 again, which is the two-key 3DES form. An 8-byte key is repeated three
            // times. A null or empty key throws, and the catch below turns that into the empty
            // result.
            byte[] k = new byte[24];
            for (int i = 0; i < 24; i++) {
                k[i] = key[i % key.length];
            }
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DESede"));
            // NoPadding needs the data length to be a multiple of 8. Other lengths fail and return
            // an empty array.
            return cipher.doFinal(data);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /** RSA 公钥 (十六进制模数, 十进制指数) 加密 (PKCS1)；公钥不合用时为空数组 */
    public static byte[] rsaEncrypt(String modulus, String exponent, byte[] data) {
        try {
            // The modulus is parsed as base 16 and the exponent as base 10, for example "65537".
            // Any failure, including a malformed number string, is logged and gives an empty
            // array.
            RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(modulus, 16), new BigInteger(exponent));
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(spec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            logError("AppUtils", "rsaEncrypt: " + e);
            return new byte[0];
        }
    }

    /*------------------------------ 商城页面 ------------------------------*/
    /** A builder that starts with the label, for a text view tagged with the field it shows (appendAndSetText completes it). */
    public static StringBuilder newBuilderAfterSet(TextView view, String field, String label) {
        // setTag replaces any tag the view already had.
        view.setTag(field);
        return new StringBuilder(label);
    }

    /** Loads a picture with a placeholder that also stands when loading fails; animate false shows it without a fade. */
    public static void showImage(RequestBuilder<?> request, int placeholderRes, boolean animate, ImageView view) {
        // Each call may return a new builder, so the chain is kept in r and into is called on the
        // last builder.
        RequestBuilder<?> r = request.placeholder(placeholderRes).error(placeholderRes);
        if (!animate) r = r.dontAnimate();
        r.into(view);
    }
}
