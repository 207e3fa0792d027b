/*
 * Activity that only inflates the authentication layout.
 */
package com.cyrelin.app.ui.authentication

import app.ui.base.BaseActivity
import com.cyrelin.app.R

class AuthenticationActivity : BaseActivity(R.layout.activity_authentication)
