/*
 * Holds the app's fixed option lists and lookup tables in one singleton: mostly string lists for
 * pickers and filters, plus maps from numeric codes to labels. Only sharedFlag can be reassigned,
 * but the ArrayLists and the linked map are still mutable collections, so an edit by one caller is
 * seen by every other reader.
 */
package app.constants

import com.cyrelin.app.ui.common.model.Position

object AppConstants {

    /**
     * The only var here, starting false; any code can flip it and all readers see the new value.
     */
    var sharedFlag = false

    val genders = arrayListOf("Male", "Female")

    val skillCategories = arrayListOf("Overall", "Career", "Functional", "Testing (Technical)")

    val timePeriods = arrayListOf("Year", "Month", "Week")

    /**
     * Builds the 100 strings "0" to "99" in order, so each index equals its value:
     * numberStrings[7] is "7".
     */
    val numberStrings = (0..99).map { it.toString() } as ArrayList<String>

    val timeFilters = arrayListOf("All", "Year", "Month", "Week")

    val teamFilters = arrayListOf("All", "Club")

    val genderFilters = arrayListOf("All", "Male", "Female")

    val ageFilters =
        arrayListOf("All", "<7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18+")

    /**
     * Codes run 1 to 6; the positions list below uses the same id and code pairs.
     */
    val positionCodes =
        mapOf(1 to "GK", 2 to "OB", 3 to "WP", 4 to "CM", 5 to "FWD", 6 to "CB")

    private val programTypes =
        arrayListOf("Program", "Sessions", "Testing")
    val programOptions = arrayListOf("Customized", "Recommended", "Club Customization")

    val programGoals = arrayListOf("Get Fit", "Get Stronger", "Get Faster")

    val sessionCounts =
        arrayListOf("0 Sessions", "1 Sessions", "2 Sessions", "3 Sessions", "4 Sessions")

    val durationWeeks = arrayListOf(
        "4 Weeks", "5 Weeks", "6 Weeks", "7 Weeks", "8 Weeks", "9 Weeks", "10 Weeks",
        "11 Weeks", "12 Weeks"
    )

    /**
     * Keys are Doubles, so a lookup must pass a value such as 3.0 to get "Mar".
     */
    val monthNames = mapOf(
        1.0 to "Jan", 2.0 to "Feb", 3.0 to "Mar", 4.0 to "Apr",
        5.0 to "May", 6.0 to "Jun", 7.0 to "Jul", 8.0 to "Aug",
        9.0 to "Sep", 10.0 to "Oct", 11.0 to "Nov", 12.0 to "Dec"
    )

    /**
     * Keys 0.0 to 6.0 run Sunday to Saturday, the same order as weekdayLabels indices.
     */
    val weekdayNames = mapOf(
        0.0 to "Sun", 1.0 to "Mon", 2.0 to "Tue", 3.0 to "Wed",
        4.0 to "Thu", 5.0 to "Fri", 6.0 to "Sat"
    )

    /**
     * The linked map keeps insertion order; "Player Notes" starts at -1 while the others start at
     * 0.
     */
    val playerStatDefaults = linkedMapOf(
        "Rating" to 0,
        "Wins" to 0,
        "Training Hrs" to 0,
        "Player Notes" to -1,
        "Trophies" to 0
    )

    /**
     * Same pairs as positionCodes but in a different order, with CB first.
     */
    val positions = listOf(
        Position(6, "CB"),
        Position(5, "FWD"),
        Position(1, "GK"),
        Position(2, "OB"),
        Position(3, "WP"),
        Position(4, "CM")
    )

    val sessionTypes = arrayListOf(
        "Practice",
        "Game",
    )
    val resultTypes = arrayListOf("Win", "Loss", "Tie", "Canceled")

    val weekdayLabels = arrayListOf(
        "Sunday",
        "Monday",
        "Tuesday",
        "Wednesday",
        "Thursday",
        "Friday",
        "Saturday"
    )
    val dateRanges = arrayListOf("Last Year", "Last 30 Days", "Last 7 Days")

    val reportMetrics = arrayListOf("Performance", "Workrate", "Attendance")
    val trainingMetrics = arrayListOf("Training Time")
    val eventTypes = arrayListOf("Practice", "Game", "Footy")

    val classLevels = arrayListOf("All", "Freshman", "Sophomore", "Junior", "Senior")

    // Read (without effect) by the exercise player for "learn" sessions.
    const val learnFlag = false
    const val noClick = false


}
