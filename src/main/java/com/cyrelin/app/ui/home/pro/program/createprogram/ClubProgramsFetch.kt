package com.cyrelin.app.ui.home.pro.program.createprogram

import app.home.pro.ClubCustomizationLoader
import app.home.pro.ProViewModel

/** Loads the club's customised programs into [ProViewModel.clubPrograms] (the club-program step's list). */
suspend fun ProViewModel.fetchClubPrograms() = ClubCustomizationLoader(this)()
