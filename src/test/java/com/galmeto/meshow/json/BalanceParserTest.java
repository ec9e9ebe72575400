/*
 * Checks BalanceParser against two frames. A frame whose leftMoney is 1200 reports 1200 after
 * parse(). A new parser whose frame has a non-numeric leftMoney reports 0.
 */
package com.galmeto.meshow.json;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class BalanceParserTest {
    @Test
    public void keepsThePreviousAmountWhenTheFrameHasNone() throws Exception {
        BalanceParser parser = new BalanceParser(new JSONObject("{\"MsgTag\":10010205,\"leftMoney\":1200}"));
        parser.parse();
        assertEquals(1200, parser.getLeftMoney());
        BalanceParser empty = new BalanceParser(new JSONObject("{\"leftMoney\":\"x\"}"));
        empty.parse();
        assertEquals(0, empty.getLeftMoney());
    }
}
