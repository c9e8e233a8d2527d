package actin.mx.com.CPRRetail;

/**
 * Names of Intent extras shared by the scanner screens; the sender and the receiver must use the
 * same strings.
 */
public interface Constants {

    /**
     * Intent EXTRAs name for states of scanner modes (checked "on" or "off")
     */
    static final String SCAN_MODES = "SCAN_MODES";

    /**
     * Intent EXTRA name for scan result
     */
    static final String SCAN_RESULT = "SCAN_RESULT";

    /**
     * Intent EXTRA name for scan result format
     */
    static final String SCAN_RESULT_TYPE = "SCAN_RESULT_TYPE";

    /**
     * Intent name for scan error
     */
    static final String ERROR_INFO = "ERROR_INFO";
}
