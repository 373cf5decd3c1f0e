package com.talrevex.graphview;

import java.util.List;

/**
 * Trade ticks of one stock, parsed by Gson. Each entry of match is one comma-separated row:
 * price,amount,?,?,yyyyMMddHHmmss,buy,sell (or four fields with the time in the last).
 */
public class ItemPriceMatch {
    public String symbol;
    public List<String> match;
}
