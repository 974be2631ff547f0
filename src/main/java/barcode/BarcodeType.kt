package barcode

/** The barcode formats a writer is asked for. */
enum class BarcodeType { EAN_13, UPC_A }
