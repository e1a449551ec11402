/*
 * Maps protobuf wire numbers to LabelAction constants by handing each lookup to
 * LabelAction.forNumber.
 */
package io.obrelia.dcb;

import com.google.protobuf.Internal;

class LabelAction$1 implements Internal.EnumLiteMap<LabelAction> {
    LabelAction$1() {
    }

    @Override
    public LabelAction findValueByNumber(int number) {
        return LabelAction.forNumber(number);
    }
}
