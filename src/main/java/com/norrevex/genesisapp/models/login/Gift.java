package com.norrevex.genesisapp.models.login;

import java.util.ArrayList;
import java.util.List;

import mb.android.kits.sccrm.giving.net.response.GivingResponse;

/**
 * A gift, or a scheduled (recurring) gift, with the funds it was split into. Dates are yyyy-MM-dd;
 * frequency and nextDate are set for scheduled gifts only.
 */
public class Gift {
    private long id;
    private String date;
    private double amount;
    private String method;
    private String frequency;
    private String nextDate;
    private List<Fund> funds = new ArrayList<>();

    public static class Fund {
        public String name;
        public double amount;
    }

    public long getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getMethod() {
        return method;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getNextDate() {
        return nextDate;
    }

    /** Never null. */
    public List<Fund> getFunds() {
        return funds == null ? new ArrayList<>() : funds;
    }

    /** The CRM's gifts in this form, one fund each, in the CRM's order. */
    public List<Gift> transformSCCRMGivingResponse(GivingResponse response) {
        List<Gift> gifts = new ArrayList<>();
        if (response == null) return gifts;
        for (GivingResponse.Gift crmGift : response.getData()) {
            Gift gift = new Gift();
            gift.id = crmGift.getId();
            gift.date = crmGift.getDate();
            gift.amount = crmGift.getAmount();
            gift.method = crmGift.getMethod();
            Fund fund = new Fund();
            fund.name = crmGift.getFund();
            fund.amount = crmGift.getAmount();
            gift.funds.add(fund);
            gifts.add(gift);
        }
        return gifts;
    }
}
