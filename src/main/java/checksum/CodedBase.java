/*
 * Abstract ImportBase that always reports code 9 and passes 0 to the superclass constructor.
 */
package checksum;

import fileimport.ImportBase;

public abstract class CodedBase extends ImportBase {
    @Override
    public final int getCode() {
        return 9;
    }

    protected CodedBase() {
        super(0);
    }
}
