/*
 * Wraps a chip denomination and chooses which chips to offer. Each ChipValueEnum constant carries
 * a face value, a button style name, a texture region name and a cash threshold.
 * getChipsForUserCash uses the thresholds to pick a window of up to four consecutive
 * denominations, while getChipValuesBeginningWith returns the full set.
 */
package renteno.baseapp.component.toolkit;

import java.util.ArrayList;
import java.util.List;

public class ChipInfo {
    private final ChipValueEnum chipValueEnum;

    public ChipInfo(ChipValueEnum chipValueEnum) {
        this.chipValueEnum = chipValueEnum;
    }

    public ChipValueEnum getChipValueEnum() {
        return chipValueEnum;
    }

    /**
     * Returns one ChipInfo per constant, from USD_1 to USD_1m in declaration order.
     */
    public static List<ChipInfo> getChipValuesBeginningWith(long value) {
        List<ChipInfo> chipInfos = new ArrayList<ChipInfo>();
        for (ChipValueEnum chipValueEnum : ChipValueEnum.values()) {
            chipInfos.add(new ChipInfo(chipValueEnum));
        }
        return chipInfos;
    }

    /**
     * Scans the constants in declaration order and stops at the first whose supportedMaxCash
     * exceeds userCash, then returns that one and up to three after it. For 300000 the scan passes
     * USD_1, USD_5 and USD_20 and stops at USD_100 (500000), giving USD_100, USD_500, USD_2k and
     * USD_10k. Above 25000000 it stops at USD_100k and gives the four largest. At Long.MAX_VALUE
     * nothing exceeds it, the index ends at 12 and the list is empty.
     */
    public static List<ChipInfo> getChipsForUserCash(long userCash) {
        int valueIndexInEnums = 0;
        for (; valueIndexInEnums < ChipValueEnum.values().length; valueIndexInEnums++) {
            ChipValueEnum chipValueEnum = ChipValueEnum.values()[valueIndexInEnums];
            if (chipValueEnum.getSupportedMaxCash() > userCash) {
                break;
            }
        }
        List<ChipInfo> chipInfos = new ArrayList<ChipInfo>();
        for (int j = 0; j < 4 && valueIndexInEnums + j < ChipValueEnum.values().length; j++) {
            chipInfos.add(new ChipInfo(ChipValueEnum.values()[valueIndexInEnums + j]));
        }
        return chipInfos;
    }

    public static enum ChipValueEnum {
        USD_1(1, "chip_1_button", "chip_1", 0),
        USD_5(5, "chip_5_button", "chip_5", 0),
        USD_20(20, "chip_20_button", "chip_20", 100000),
        USD_100(100, "chip_100_button", "chip_100", 500000),
        USD_500(500, "chip_500_button", "chip_500", 2500000),
        USD_2k(2000, "chip_2k_button", "chip_2k", 5000000),
        USD_10k(10000, "chip_10k_button", "chip_10k", 12500000),
        USD_50k(50000, "chip_50k_button", "chip_50k", 25000000),
        USD_100k(100000, "chip_100k_button", "chip_100k", Long.MAX_VALUE),
        USD_250k(250000, "chip_250k_button", "chip_250k", Long.MAX_VALUE),
        USD_500k(500000, "chip_500k_button", "chip_500k", Long.MAX_VALUE),
        USD_1m(1000000, "chip_1m_button", "chip_1m", Long.MAX_VALUE);

        private final long value;
        private final String style;
        private final String texture;
        private final long supportedMaxCash;

        ChipValueEnum(long value, String style, String texture, long supportedMaxCash) {
            this.value = value;
            this.style = style;
            this.texture = texture;
            this.supportedMaxCash = supportedMaxCash;
        }

        public long getValue() {
            return value;
        }

        public String getTexture() {
            return texture;
        }

        public String getStyle() {
            return style;
        }

        public long getSupportedMaxCash() {
            return supportedMaxCash;
        }
    }
}
