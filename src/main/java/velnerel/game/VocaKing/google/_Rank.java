/*
 * One leaderboard entry, holding rank, ID, score value, level and a face string, filled from a
 * comma-separated text record.
 */
package velnerel.game.VocaKing.google;

import java.io.UnsupportedEncodingException;

public class _Rank {
    public long nData;
    public int nLv;
    public int nRank;
    public String strID;
    public String strFace = "";

    public _Rank() {
        // A new entry is marked with rank -1, while initialize uses 9999999.
        this.nRank = -1;
    }

    public _Rank(int nRank, long nData, String strID) {
        this.nRank = nRank;
        this.nData = nData;
        this.strID = strID;
    }

    public void initialize() {
        this.nData = 0L;
        this.nRank = 9999999;
        this.strID = "";
    }

    /**
     * Reads exactly four fields in the order rank, ID, score, level. Each field ends at the next
     * comma, or at '|' when no comma is left, so "3,abc,1200pts,7|" gives rank 3, ID "abc", score
     * 1200 and level 7. Each field needs a delimiter after it, or indexOf returns -1 and substring
     * throws.
     */
    public void put(String strData) {
        for (int i = 0; i < 4; i++) {
            int n = strData.indexOf(",");
            if (n == -1) {
                n = strData.indexOf("|");
            }
            String strItem = strData.substring(0, n);
            switch (i) {
                case 0:
                    this.nRank = Integer.parseInt(strItem);
                    break;
                case 1:
                    // The ID's bytes in the platform default charset are decoded again as UTF-8.
                    byte[] data = strItem.getBytes();
                    try {
                        this.strID = new String(data, 0, data.length, "UTF-8");
                        break;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        break;
                    }
                case 2:
                    this.nData = pickLNumber(strItem);
                    break;
                case 3:
                    this.nLv = Integer.parseInt(strItem);
                    break;
            }
            strData = strData.substring(n + 1);
        }
    }

    /**
     * Takes only the leading digits and stops at the first other character: "1200pts" gives 1200,
     * while "", null or a leading sign gives 0.
     */
    long pickLNumber(String strText) {
        if (strText != null) {
            int nLen = strText.length();
            long n = 0;
            for (int i = 0; i < nLen; i++) {
                char c = strText.charAt(i);
                if (c >= '0' && c <= '9') {
                    n = (10 * n) + (c - '0');
                } else {
                    return n;
                }
            }
            return n;
        }
        return 0L;
    }
}
