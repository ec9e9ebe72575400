/*
 * Reads a response's reward options into IdNamePair objects, with the count as id and the
 * description as name, plus the reward cost. parse checks TagCode and stores rewardCost both
 * locally and in the UserManager singleton. It then adds one pair per rewardList entry to a list
 * that grows across calls. clear empties the list and sets it to null.
 */
package com.galmeto.meshow.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.IdNamePair;
import com.galmeto.meshow.util.LogUtil;

public final class RewardListParser extends BaseParser {
	private final String rewardCostKey = "rewardCost";
	private final String rewardListKey = "rewardList";
	private final String rewardCountKey = "rewardCount";
	private final String rewardDesKey = "rewardDes";

	private List rewards = new ArrayList();
	/**
	 * Keeps its last value when a later response lacks rewardCost.
	 */
	private int rewardCost = 0;

	public final int getRewardCost() {
		return rewardCost;
	}

	public final List getRewards() {
		return rewards;
	}

	public final int parse(String jsonStr) {
		int code = -1;

		try {
			json = new JSONObject(jsonStr);

			if (json.has("TagCode")) {
				String tagCode = json.getString("TagCode");
				code = tagCode != null ? Integer.parseInt(tagCode) : -1;
				if (code != 0) {
					return code;
				}

				// The cost is read and pushed to UserManager only when rewardCost exists.
				if (json.has(rewardCostKey)) {
					rewardCost = getInt(rewardCostKey);
					UserManager.getInstance().setRewardCost(rewardCost);
				}

				if (json.has(rewardListKey)) {
					JSONArray array = json.getJSONArray(rewardListKey);

					for (int i = 0; i < array.length(); i++) {
						IdNamePair pair = new IdNamePair();
						JSONObject object = array.getJSONObject(i);

						// An entry missing a key still yields a pair, with that field left at
						// IdNamePair's default.
						if (object.has(rewardCountKey)) {
							pair.setId(object.getInt(rewardCountKey));
						}

						if (object.has(rewardDesKey)) {
							pair.setName(object.getString(rewardDesKey));
						}

						LogUtil.logInfo("RewardListParser", "rewardsParser count[" + i + "]=" + pair.getId());
						LogUtil.logInfo("RewardListParser", "rewardsParser Des[" + i + "]=" + pair.getName());
						rewards.add(pair);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure returns 103, not the -1 the method starts from. Pairs and the cost read
			// before the failure stay stored.
			code = 103;
		}

		return code;
	}

	public final void clear() {
		rewards.clear();
		rewards = null;
	}
}
