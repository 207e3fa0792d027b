package tabs

/** A club resource category's heading: its label and its big icon. */
class CategoryTab(val label: String, val iconRes: Int)
