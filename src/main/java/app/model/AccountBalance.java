/*
 * Maps a RequestParams response into a balance snapshot. The constructor copies five long fields,
 * each defaulting to 0 when its key is absent, and the getters box them as Long.
 */
package app.model;

import app.action.json.RequestParams;
import app.helper.RealmExtensionsKt;

public class AccountBalance {

	/**
	 * When the params are blank the constructor returns at once, so every field keeps Java's
	 * default of 0.
	 */
	public AccountBalance(RequestParams r) {
		if (RealmExtensionsKt.isBlank(r)) {
			return;
		}
		/** 余额 */
		balance = r.getLong("KYJE", 0L);

		/** 今日交易量(笔) */
		tradeCount = r.getLong("KYCS", 0L);

		/** 代表交易限额 */
		debitLimit = r.getLong("DBXE", 0L);

		/** 今日已收款 */
		dailyReceive = r.getLong("DRXE", 0L);

		/** 今日已收笔数 */
		dailyReceiveCount = r.getLong("DRXC", 0L);

		long mypm = r.getLong("DYXE", 0L);
	}

	/**	余额 */
	public long	balance;

	/**	今日交易量(笔) */
	public long	tradeCount;

	/**	代表交易限额 */
	public long	debitLimit;

	/**	今日已收款 */
	public long	dailyReceive;

	/**	今日已收笔数 */
	public long	dailyReceiveCount;

	public Long getBalance() {
		return balance;
	}

	public Long getTradeCount() {
		return tradeCount;
	}

	public Long getDebitLimit() {
		return debitLimit;
	}

	public Long getDailyReceiveCount() {
		return dailyReceiveCount;
	}
}
