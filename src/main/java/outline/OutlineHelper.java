package outline;

import android.os.Bundle;

import app.action.json.RequestParams;
import app.util.AppUtils;
import com.evvinia.sdkwallet.vo.AccountsInfoVo;

/**
 * The wallet's string, amount and preference helpers (statics of AppUtils) under the name these screens import.
 */
public class OutlineHelper extends AppUtils {

    /** 账户余额减去冻结金额 */
    public static long balanceAmount(AccountsInfoVo current, long amount) {
        return subtractFreezeAmount(current, amount);
    }

    /** 累计金额加上账户余额 */
    public static long sumAmount(AccountsInfoVo current, long amount) {
        return addAmount(current, amount);
    }

    public static String putStringAndGet(RequestParams params, String arg2, Bundle bundle, String key, String key2) {
        return putAndGetString(params, arg2, bundle, key, key2);
    }
}
