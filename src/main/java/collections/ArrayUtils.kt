package collections

/** An empty array instance of int. */
@JvmField
val EMPTY_INTS = IntArray(0)

/** An empty array instance of long. */
@JvmField
val EMPTY_LONGS = LongArray(0)

/** An empty array instance of Object. */
@JvmField
val EMPTY_OBJECTS = arrayOfNulls<Any>(0)

/**
 * Searches the first [size] elements of a sorted int array for the specified
 * value using the binary search algorithm.
 */
fun binarySearchInt(array: IntArray, size: Int, value: Int): Int {
    var lo = 0
    var hi = size - 1
    while (lo <= hi) {
        // Unsigned shift halves the sum correctly even when lo + hi overflows Int.
        val mid = (lo + hi).ushr(1)
        val midVal = array[mid]
        when {
            midVal < value -> lo = mid + 1
            midVal > value -> hi = mid - 1
            else -> return mid  // value found
        }
    }
    // Not found gives -(insertion point) - 1, always negative. For example, a value between
    // elements 2 and 3 gives lo 3, so -4. Size 0 gives -1.
    return lo.inv()  // value not present
}

/**
 * Searches the first [size] elements of a sorted long array for the specified
 * value using the binary search algorithm.
 */
fun binarySearchLong(array: LongArray, size: Int, value: Long): Int {
    var lo = 0
    var hi = size - 1
    while (lo <= hi) {
        val mid = (lo + hi).ushr(1)
        val midVal = array[mid]
        when {
            midVal < value -> lo = mid + 1
            midVal > value -> hi = mid - 1
            else -> return mid  // value found
        }
    }
    // Same result encoding as binarySearchInt.
    return lo.inv()  // value not present
}

/**
 * Compares two objects for equality for ArrayUtils. The objects are either both
 * null, or are equal
 * by [Object.equals].
 *
 * @param o1 The first object to compare.
 * @param o2 The second object to compare.
 * @return true if both objects are equal.
 */
fun equalObjects(o1: Any?, o2: Any?): Boolean {
    return if (o1 == null) o2 == null else o1 == o2
}

/**
 * Given a number of bytes, returns the smallest size of the form 2^n - 12
 * (n from 4 to 31) that is not smaller, or the number itself if none is.
 */
fun idealByteArraySize(need: Int): Int {
    for (i in 4..31) {
        // The candidates are 4, 20, 52, 116 and so on, so need 30 gives 52. At i = 31, 1 shl 31
        // wraps negative and the subtraction wraps again to Int.MAX_VALUE - 11.
        if (need <= (1 shl i) - 12) {
            return (1 shl i) - 12
        }
    }
    // This shouldn't be reachable.
    return need
}

/**
 * Given a number of int elements, computes the array size based on
 * [idealByteArraySize].
 */
fun idealIntArraySize(need: Int): Int {
    // need 5 gives 20 bytes, which stays 20, so 5 ints. need 6 gives 24 bytes, rounded to 52, so
    // 13 ints.
    return idealByteArraySize(need * Int.SIZE_BYTES) / Int.SIZE_BYTES
}

/**
 * Given a number of long elements, computes the array size based on
 * [idealByteArraySize].
 */
fun idealLongArraySize(need: Int): Int {
    // need 3 gives 24 bytes, rounded to 52; integer division gives 6 longs.
    return idealByteArraySize(need * Long.SIZE_BYTES) / Long.SIZE_BYTES
}
