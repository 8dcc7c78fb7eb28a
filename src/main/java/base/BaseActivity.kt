package base

import androidx.appcompat.app.AppCompatActivity

/** The base of the app's activities outside MainActivity. */
abstract class BaseActivity : AppCompatActivity()
