package app.recovery

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.proyecto.egosportcenter.R

/** The mail icon of the email field, red when [isError]. */
@Composable
fun IconImageMail(isError: Boolean) =
    Icon(Icons.Filled.Email, null, tint = if (isError) colorResource(R.color.status_red) else Color.Gray)
