package model

import androidx.annotation.DrawableRes

/** A tile of the Pro home's resource menus: its label and icon. */
data class TrainingResource(val name: String, @DrawableRes val imageResId: Int)
