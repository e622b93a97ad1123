package com.easyads.core.reward;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the EasyAds ad SDK (an ad service, not rebuilt): the reward info, one amount for every network.
 */
public class EARewardServerCallBackInf {

    public final AmountInf csjInf = new AmountInf();
    public final Map<String, Object> ylhRewardMap = new HashMap<>();
    public final AmountInf toBidInf = new AmountInf();

    EARewardServerCallBackInf(String amount) {
        csjInf.rewardAmount = amount;
        ylhRewardMap.put("getECPM", amount);
        toBidInf.rewardAmount = amount;
    }

    public static class AmountInf {
        public String rewardAmount;
    }
}
