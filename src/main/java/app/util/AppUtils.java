package app.util;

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
import app.helper.AppHelper;
import app.helper.TextChecker;
import app.model.ParamBundle;
import app.action.request.RequestParams;
import b.f.a.a.b_2;
import b.g.a.l_2;

import com.evvinia.sdkwallet.vo.AccountsInfoVo;
import com.evvinia.sdkwallet.vo.PersonalAssetsVo;
import com.contrarywind.view.WheelView;
import com.tencent.bugly.proguard.k_2;
import com.zaltevio.camerasdk.adpater.LogUtils;
import com.zaltevio.camerasdk.adpater.i_2;

import exocr.bankcard.ViewUtil;
import exocr.idcard.IDCardEditActivity;
import exocr.idcard.IDPhotoResultActivity;

import j.l.c.h_2;

import java.io.IOException;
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

@SuppressWarnings({"unchecked", "deprecation", "Duplicates", "IfCanBeSwitch", "ALL", "StringConcatenationMissingWhitespace", "RedundantCast", "UnnecessaryLocalVariable", "MagicNumber", "UseOfSystemOutOrSystemErr", "StringBufferReplaceableByString", "UnusedAssignment", "ResultOfMethodCallIgnored", "JavadocBlankLines", "SameParameterValue"})
public class AppUtils {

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
    public static PersonalAssetsVo createPersonalAssets(int id,String type,String bankCode,long yue){
        PersonalAssetsVo personalAssetsVo = new PersonalAssetsVo(id,type,bankCode);
        personalAssetsVo.setKYYE(yue);
        return personalAssetsVo;
    }
    public static boolean isValidText(EditText editText){
        String act = editText.getText().toString();
        return TextChecker.check(act);
    }
    public static k_2.a createFrom(k_2 source){
        k_2.a result = new k_2.a();
        source.a(result);
        return result;
    }

    public static Long subtractSelectAmount(AccountsInfoVo current,long amount){
        Long sum = current.getSelectAmount();
        // Unboxing a null select amount throws NullPointerException. The result is amount minus
        // select amount: 1000 and 300 give 700. Long overflow wraps silently.
        return amount - sum;
    }public static long subtractFreezeAmount(AccountsInfoVo current,long amount){
        long sum = current.getFreezeAmount();
        return amount - sum;
    }public static long addAmount(AccountsInfoVo current,long amount){
        long sum = current.getAmount();
        return amount + sum;
    }
    public static Long addLong(Long sum,long curSum){
        // Unboxing a null sum throws NullPointerException.
        return curSum + sum;
    }
    public static Long subtractLong(Long sum,long curSum){
        // Returns curSum minus sum: sum 3 and curSum 10 give 7.
        return curSum - sum;
    }
    public static void updateSelection(AccountsInfoVo vo,boolean b,long selectAmount){
        vo.setSelected(b);
        vo.setSelectAmount(selectAmount);
    }

    public static Object appendMapValue(StringBuilder builder,String arg1,String arg2,Map kernels,String alg){
        builder.append(arg1).append(arg2);
        // Returns null when the map holds no entry for alg. The builder is appended to either way.
        return kernels.get(alg);
    }
    public static Object getFromEnd(List list,int index){
        // Counts from the end: with size 5, index 1 gives the last element and index 2 gives the
        // element at position 3. Index 0 or an index above the size throws
        // IndexOutOfBoundsException.
        return list.get(list.size() - index);
    }

    public static void setWheelAdapter(int start, int mAz, final WheelView amView) {
        b_2 amAdapter = new b_2(start, mAz);
        amView.setAdapter(amAdapter);
    }

    public static String substringRange(int start, int end, String value,int reqLen) {
        // reqLen is the start index and start + end is the exclusive end. For "abcdef" with start
        // 1, end 3 and reqLen 2 this gives "cd". It throws if reqLen exceeds start + end or start
        // + end exceeds the length.
        return value.subSequence(reqLen, start + end).toString();
    }
    public static String appendHex(int param1,StringBuilder stringBuilder) {
        // No padding, and negatives appear in two's complement: 255 gives "ff" and -1 gives
        // "ffffffff".
        stringBuilder.append(Integer.toHexString(param1));
        return stringBuilder.toString();
    }
    public static String getTrimmedText(EditText et) {
        String text = et.getText().toString().trim();
        return text;
    }
    public static String getCheckedText(EditText et,String name) {
        h_2.a(et, name);
        return et.getText().toString();
    }
    public static String appendRecyclerCount(RecyclerView rv,StringBuilder stringBuilder) {
        stringBuilder.append(rv.l());
        return stringBuilder.toString();
    }
    public static String putAndGetString(RequestParams params,String arg2,Bundle bundle,String key,String key2){
        bundle.putString(key,params.get(arg2));
        return params.get(key2);
    }
    public static void loadWithOptions(int colorResId,AppRequestManager requestManager,boolean flag,ImageView imageView) {
        // colorResId is boxed to Integer for loadResourceId.
        requestManager.loadResourceId(colorResId).setAnimationEnabled(flag).a(imageView);
    }
    public static void loadWithAppOptions(AppRequestBuilder appRequestBuilder,int placeHoderResId,boolean flag,ImageView imageView){
        appRequestBuilder.a(placeHoderResId).setAnimationEnabled(flag).a(imageView);
    }
    public static String appendClassName(Class cls ,StringBuilder builder,String text) {
        builder.append(cls.getName()).append(text);
        return builder.toString();
    }
    public static RequestParams createItem(String action,String key,String feeType,String feeName) {
        RequestParams item = new RequestParams();
        item.put(action, key);
        item.put(feeType, feeName);
        return item;
    }
    public static String appendClassSimpleName(Class cls ,StringBuilder builder,String arg1,String arg2) {
        builder.append(cls.getSimpleName()).append(arg1).append(cls.getSimpleName()).append(arg2);
        return builder.toString();
    }
    public static String appendException(Exception ep,StringBuilder builder) {
        builder.append(ep.toString());
        return builder.toString();
    }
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

    public static String substringFromEnd(String arg1,int end,int start) {
        // end counts characters dropped from the tail: "abcdef" with end 2 and start 1 gives
        // "bcd".
        return arg1.substring(start, arg1.length() - end);
    }

    public static String appendIntAndString(StringBuilder builder,int start,String str) {
        builder.append(start).append(str);
        return builder.toString();
    }
    public static void appendAndEncode(StringBuilder builder, long amount, String stringBuilder, StringBuilder customAmt) {
        // Everything in builder, including earlier text, goes to formatAmountFromCents, and
        // builder keeps the appended amount and suffix.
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
    // Int overflow wraps silently.
    public static int sumInts(int start,int end,int decodeOid,int end2) {
        return start + end + decodeOid + end2;
    }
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
    public static StringBuilder newBuilderWith(int length,String arg) {
        // length is only the initial capacity; the builder grows past it.
        return new StringBuilder(length).append(arg);
    }
    public static StringBuilder newBuilderWith2(String arg,String end) {
        return new StringBuilder(arg).append(end);
    }
    public static StringBuilder buildString5(String a,String b,String c,String d,String e) {
        return  new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }
    public static StringBuilder appendFormattedThen(String arg,StringBuilder builder,String newPath) {
        // The passed builder is modified but its string is discarded. The caller gets a new
        // builder that starts with newPath.
        builder.append(AppHelper.format(arg)).toString();
        return new StringBuilder().append(newPath);
    }
    public static StringBuilder newBuilderDup(TextView arg1,String arg2,String arg3) {
        h_2.a(arg1,arg2);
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
    public static StringBuilder putIdentifierMapping(StringBuilder builder,DERObjectIdentifier oid,AESMappings mapping,String key,String newPath) {
        builder.append(oid);
        // The key is the builder's whole content, including any earlier text. The passed builder
        // keeps the identifier, and a new builder is returned.
        mapping.put(builder.toString(),key);
        return new StringBuilder().append(newPath);
    }
    public static StringBuilder putTwoEntries(BouncyCastleProvider provider,String firstDigestKey,String firstDigestValue,String secondDigestKey,String secondDigestValue) {
        provider.put(firstDigestKey, firstDigestValue);
        // Provider entries follow Hashtable semantics, so a key that is already present is
        // overwritten. The returned builder is always empty.
        provider.put(secondDigestKey, secondDigestValue);
        StringBuilder alg = new StringBuilder();
        return alg;
    }

    public static View findViewByName(final IDCardEditActivity cardEditActivity, String resName, String defType) {
        int id = ViewUtil.getResourseIdByName(cardEditActivity.getApplicationContext().getPackageName(), resName, defType);
        // Returns null when no view in the activity carries the resolved id.
        View view = cardEditActivity.findViewById(id);
        return view;
    }
    public static View findResultViewByName(final IDPhotoResultActivity IDPhotoResultActivity, String resName, String defType) {
        int id = ViewUtil.getResourseIdByName(IDPhotoResultActivity.getApplicationContext().getPackageName(), resName, defType);
        View view = IDPhotoResultActivity.findViewById(id);
        return view;
    }

    public static void logAppend(StringBuilder sb,Boolean b, String str) {
        LogUtils.i(str, sb.append(b).toString());
    }
    public static void logAppendAndPrint(StringBuilder sb,Boolean b, String str) {
        i_2.a(str, sb.append(b).toString());
    }
    public static void logDebug(String arg,int length,String str) {
        Log.d(str, arg + length);
    }
    public static void appendSubstringRange(String path,int start,int requestLen,StringBuilder sb,String newPath) {
        // requestLen is used as the exclusive end index, not as a length.
        sb.append(path.substring(start, requestLen));
        sb.append(newPath);
    }
    public static void appendAndSetText(StringBuilder sb,String mobile,TextView mMobile) {
        sb.append(mobile);
        mMobile.setText(sb.toString());
    }
    public static void appendThree2(StringBuilder sb,String userId,String userId2,String sign) {
        sb.append(userId);
        sb.append(userId2);
        sb.append(sign);
    } public static void appendChar(StringBuilder sb,String userId,char username,String mobile) {
        sb.append(userId);
        // The char is appended as one character, not as its numeric code.
        sb.append(username);
        sb.append(mobile);
    }
    public static void appendFour(StringBuilder sb,String userId,String userId2,String sign,String sign2) {
        sb.append(userId);
        sb.append(userId2);
        sb.append(sign);
        sb.append(sign2);
    }
    public static float scaleOffset(float a,float b,float newOffset,float offset){
        // For example, a 5, b 3, newOffset 2 and offset 1 give 5.
        return ((a - b) * newOffset + offset);
    }

    public static void putIdentifier(String str,Hashtable hashtable,String alg) {
        hashtable.put(alg,new DERObjectIdentifier(str));
    }
    public static void putIdentifierEntry(StringBuilder sb, DERObjectIdentifier oid,BouncyCastleProvider provider,String alg) {
        sb.append(oid);
        // The provider key is the builder's whole content, including any earlier text.
        provider.put(sb.toString(),alg);
    }

    public static l_2 loadImage(ImageView view,String url){
        return AppHelper.glideWith(view.getContext()).b().a(url);
    }

    public static StringBuilder newBuilderConcat(String a,String b){
        return new StringBuilder().append(a).append(b);
    }

}
