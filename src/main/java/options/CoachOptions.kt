package options

/** The values of a coach option picker, as the ArrayList its arguments bundle takes. */
fun List<String>.getCoachOptions(): ArrayList<String> = ArrayList(this)
