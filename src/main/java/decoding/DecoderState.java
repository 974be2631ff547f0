package decoding;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * A zlib stream in the form OZF tile decoding uses: the caller sets input and output buffers,
 * calls init() and inflate(); the inflating itself is java.util.zip.Inflater's.
 */
public final class DecoderState {
    public byte[] input;
    public int inputLength;
    public int inputIndex;
    public byte[] output;
    public int outputLength;
    public int outputIndex;
    /** Why the last inflate() failed, or null. */
    public String message;
    public final State state = new State();

    public void init() {
        // Resetting drops an earlier stream's state, so the next inflate starts a new zlib stream.
        state.blocks.reset();
        message = null;
    }

    /** Inflates the input into the output; 0 when it went well, -3 (zlib's data error) otherwise. */
    public int inflate() {
        Inflater inflater = state.blocks.inflater;
        inflater.setInput(input, inputIndex, inputLength);
        try {
            // Writes at most outputLength bytes from outputIndex; n can be 0 when the inflater
            // needs more input.
            int n = inflater.inflate(output, outputIndex, outputLength);
            outputIndex += n;
            // Consumed input is what was offered minus what is left: 100 offered and 30 left moves
            // inputIndex by 70.
            inputIndex += inputLength - inflater.getRemaining();
            return 0;
        } catch (DataFormatException e) {
            // The indexes stay where they were before this call.
            message = e.getMessage();
            return -3;
        }
    }

    public static final class State {
        public final Blocks blocks = new Blocks();
    }

    /** The inflater's window; reset() makes it ready for a new stream. */
    public static final class Blocks {
        final Inflater inflater = new Inflater();
        public Object window;
        public Object tables;

        public void reset() {
            inflater.reset();
        }
    }
}
