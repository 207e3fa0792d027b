package com.cyrelin.app.ui.authentication

import base.BaseActivity
import com.cyrelin.app.R

class AuthenticationActivity : BaseActivity(R.layout.activity_authentication)
