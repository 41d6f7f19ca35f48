package app.common.util

/**
 * Small list helpers: a comma separated text as a list, one text as a list, and whether an array
 * holds a value.
 */
object ListConverter {

    /** "a,b,,c" gives [a, b, c]; null or blank text gives an empty list. */
    @JvmStatic
    fun convertToList(text: String?): MutableList<String> {
        if (text.isNullOrBlank()) return mutableListOf()
        return text.split(",").map { it.trim() }.filter { it.isNotEmpty() }.toMutableList()
    }

    @JvmStatic
    fun wrap(text: String): MutableList<String> = mutableListOf(text)

    @JvmStatic
    fun <T> contains(array: Array<T>, value: T?): Boolean = value != null && array.contains(value)
}
