package app.workout.screens

import android.net.Uri
import com.proyecto.egosportcenter.R
import components.ImagePicker
import components.ImageSource
import components.ScreenTitle
import components.ScreenTitleItem
import components.TextInput

/**
 * Renders the save form from top to bottom: header, title, description, name field, image picker,
 * favourites switch row, then the save and discard buttons. The masks below pick bits out of
 * changed and inputFlags, so shifting by other amounts moves the wrong bits.
 */
class SaveSessionItem(
    val onDiscard: () -> Unit,
    val isSaveProgram: Boolean,
    val sessionName: String,
    val onSessionNameChange: (String) -> Unit,
    val changed: Int,
    val inputFlags: Int,
    val imageUri: Uri?,
    val onImageSelected: (ImageSource, Uri) -> Unit,
    val containerColor: Long,
    val contentColor: Long,
    val keyboardController: androidx.compose.ui.platform.l2_2?,
    val focusRequester: z0.i_2,
    val isChecked: Boolean,
    val onCheckedChange: (Boolean) -> Unit,
    val onSave: () -> Unit,
) : (x.f_2, l0.g_2, Int) -> Unit {

    override fun invoke(
        itemScope: x.f_2,
        composer: l0.g_2,
        changedFlags: Int,
    ) {
        // Returns after composer.x(), drawing nothing, only when changedFlags masked with 0x51 is
        // exactly 16 and composer.r() is true. Any other bit pattern in 0x51 runs the full body.
        if (changedFlags and 0x51 == 16 && composer.r()) {
            composer.x()
            return
        }
        val modifier = w0.h_2.a_2.v
        val background = af.a_2.v(modifier, la.a_2.m(R.color.white, composer), b1.k0_2.a)

        // Columna principal
        composer.e(-483455358)
        val columnArrangement = w.d_2.c
        val columnAlignment = w0.a_2.a_3.m
        val columnPolicy = w.q_2.a(columnArrangement, columnAlignment, composer)
        composer.e(-1323940314)
        val localDensity = androidx.compose.ui.platform.c1_2.e_4
        val density = composer.G(localDensity) as j2.b_2
        val localLayoutDirection = androidx.compose.ui.platform.c1_2.k_3
        val layoutDirection = composer.G(localLayoutDirection) as j2.j_2
        val localViewConfiguration = androidx.compose.ui.platform.c1_2.o_2
        val viewConfiguration = composer.G(localViewConfiguration) as androidx.compose.ui.platform.y2_2
        val nodeFactory = r1.f_2.a_2.b_4
        val columnContent = p1.r_2.b(background)
        // When composer.u() is not an l0.d_2, du.e_2.K() runs and then a NullPointerException is
        // thrown. The row and button blocks repeat this same check.
        if (composer.u() !is l0.d_2) {
            du.e_2.K()
            throw NullPointerException()
        }
        composer.q()
        if (composer.l()) {
            composer.w(nodeFactory)
        } else {
            composer.z()
        }
        composer.s()
        val setMeasurePolicy = r1.f_2.a_2.e_4
        b1.d0_2.v(composer, columnPolicy, setMeasurePolicy)
        val setDensity = r1.f_2.a_2.d_5
        b1.d0_2.v(composer, density, setDensity)
        val setLayoutDirection = r1.f_2.a_2.f
        b1.d0_2.v(composer, layoutDirection, setLayoutDirection)
        val setViewConfiguration = r1.f_2.a_2.g
        bi.g_2.j(
            0,
            columnContent,
            bi.g_2.h(composer, viewConfiguration, setViewConfiguration, composer),
            composer,
            2058660585,
            -1163856341,
        )

        // Cabecera
        val headerTitle = androidx.compose.ui.platform.k1_2.b0(R.string.txt_save_session, composer)
        val white = la.a_2.m(R.color.white, composer)
        ScreenTitle.render(
            ScreenTitleItem(headerTitle, true, onDiscard, false, null, b1.w_2(white), null, null, 216),
            0.0f,
            null,
            composer,
            8,
            6,
        )
        af.a_2.j(w.m1_2.g(modifier, 36f), composer, 6)
        // The title, description, name field, favourites row and save button all use this value,
        // so changing it shifts all five together.
        val horizontalPadding = 16f
        val titlePadding = pa.a_2.P(modifier, horizontalPadding, 0.0f, 2)
        val saveTitle = androidx.compose.ui.platform.k1_2.b0(R.string.txt_title_save_session, composer)
        val titleStyle = c1.g_2.y(composer)
        f0.l8_2.b(
            saveTitle, titlePadding, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null,
            titleStyle, composer, 48, 0, 32764,
        )
        // Used twice, below the title and again below the image picker, so changing it moves both
        // gaps.
        val mediumSpace = 26f
        af.a_2.j(w.m1_2.g(modifier, mediumSpace), composer, 6)
        val descriptionPadding = pa.a_2.P(modifier, horizontalPadding, 0.0f, 2)
        // isSaveProgram changes only this description text and the field label. The header and
        // button texts stay the same.
        f0.l8_2.b(
            androidx.compose.ui.platform.k1_2.b0(
                if (isSaveProgram) R.string.txt_save_program_msg else R.string.txt_description_save_session,
                composer,
            ),
            descriptionPadding, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null,
            c1.g_2.l(composer), composer, 48, 0, 32764,
        )
        val largeSpace = 32f
        af.a_2.j(w.m1_2.g(modifier, largeSpace), composer, 6)

        // Campo del nombre de la sesión
        val inputModifier = w.m1_2.f(pa.a_2.P(modifier, horizontalPadding, 0.0f, 2))
        val label = af.a_2.I(composer, -276337874, SessionNameLabel(isSaveProgram))
        // The done action gets keyboardController, which may be null, together with
        // focusRequester.
        val keyboardOptions = d0.o0_2(0, 7, 7)
        val keyboardActions = d0.n0_2(KeyboardDoneAction(keyboardController, focusRequester), null, 62)
        // Flag word: bits 0x70 come from changed and 0x6000006 is always set. Bits 0xE of
        // inputFlags move up 21 places into 0x1C00000. For example, inputFlags 0xE gives
        // 0x1C00000, while inputFlags 1 adds nothing.
        TextInput.render(
            inputModifier, sessionName, false, 0, false, false, false, onSessionNameChange, label, null,
            keyboardOptions, keyboardActions, null, composer,
            changed and 0x70 or 0x6000006 or (inputFlags shl 21 and 0x1c00000), 0, 4732,
        )
        // Also used for the bottom gap after the discard button.
        val extraLargeSpace = 48f
        af.a_2.j(w.m1_2.g(modifier, extraLargeSpace), composer, 6)

        // Selector de imagen
        val shiftedChanged = changed shr 6
        val changedColor1 = shiftedChanged and 0x1c00
        val changedColor2 = shiftedChanged and 0xe000
        // After shr 6, bits 0xE000 of inputFlags land on 0x380, and 0x40 is always set.
        ImagePicker.render(
            null, imageUri, onImageSelected, containerColor, contentColor, composer,
            inputFlags shr 6 and 0x380 or 0x40 or changedColor1 or changedColor2, 1,
        )
        af.a_2.j(w.m1_2.g(modifier, mediumSpace), composer, 6)

        // Fila de favoritos
        val rowModifier = pa.a_2.P(modifier, horizontalPadding, 0.0f, 2)
        val rowAlignment = w0.a_2.a_3.k
        composer.e(693286680)
        val rowPolicy = w.d1_2.a(w.d_2.a, rowAlignment, composer)
        composer.e(-1323940314)
        val rowDensity = composer.G(localDensity) as j2.b_2
        val rowLayoutDirection = composer.G(localLayoutDirection) as j2.j_2
        val rowViewConfiguration = composer.G(localViewConfiguration) as androidx.compose.ui.platform.y2_2
        val rowContent = p1.r_2.b(rowModifier)
        if (composer.u() !is l0.d_2) {
            du.e_2.K()
            throw NullPointerException()
        }
        composer.q()
        if (composer.l()) {
            composer.w(nodeFactory)
        } else {
            composer.z()
        }
        bi.g_2.j(
            0,
            rowContent,
            ah.a_2.f(
                composer, composer, rowPolicy, setMeasurePolicy, composer, rowDensity, setDensity, composer,
                rowLayoutDirection, setLayoutDirection, composer, rowViewConfiguration, setViewConfiguration,
                composer,
            ),
            composer,
            2058660585,
            -678309503,
        )
        val switchColors = bj.n_2.o(containerColor, containerColor, 0.0f, composer, 1020)
        // changed shr 9 feeds three masks. 0xE keeps changed bits 0x1C00 for the switch, 0x70000
        // keeps bits 0xE000000 for save, and 0xE000 keeps bits 0x1C00000 for discard.
        val shiftedChanged9 = changed shr 9
        f0.a7_2.a(
            isChecked, onCheckedChange, null, false, null, switchColors, composer,
            shiftedChanged9 and 0xe or (inputFlags and 0x70), 28,
        )
        af.a_2.j(w.m1_2.n(modifier, 8f), composer, 6)
        f0.l8_2.b(
            androidx.compose.ui.platform.k1_2.b0(R.string.txt_add_favourites, composer),
            null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null,
            c1.g_2.l(composer), composer, 0, 0, 32766,
        )
        composer.E()
        composer.E()
        composer.F()
        composer.E()
        composer.E()

        // Botones de guardar y descartar
        val buttonsModifier = pa.a_2.R(w.m1_2.f(modifier), 0.0f, largeSpace, 0.0f, 0.0f, 13)
        val buttonsArrangement = w.d_2.e
        composer.e(-483455358)
        val buttonsPolicy = w.q_2.a(buttonsArrangement, columnAlignment, composer)
        composer.e(-1323940314)
        val buttonsDensity = composer.G(localDensity) as j2.b_2
        val buttonsLayoutDirection = composer.G(localLayoutDirection) as j2.j_2
        val buttonsViewConfiguration = composer.G(localViewConfiguration) as androidx.compose.ui.platform.y2_2
        val buttonsContent = p1.r_2.b(buttonsModifier)
        if (composer.u() !is l0.d_2) {
            du.e_2.K()
            throw NullPointerException()
        }
        composer.q()
        if (composer.l()) {
            composer.w(nodeFactory)
        } else {
            composer.z()
        }
        bi.g_2.j(
            0,
            buttonsContent,
            ah.a_2.f(
                composer, composer, buttonsPolicy, setMeasurePolicy, composer, buttonsDensity, setDensity, composer,
                buttonsLayoutDirection, setLayoutDirection, composer, buttonsViewConfiguration,
                setViewConfiguration, composer,
            ),
            composer,
            2058660585,
            -1163856341,
        )
        ad.a_2.f(
            changedColor1 or 0x180 or changedColor2 or (shiftedChanged9 and 0x70000),
            0,
            containerColor,
            contentColor,
            composer,
            pa.a_2.P(w.m1_2.f(modifier), horizontalPadding, 0.0f, 2),
            androidx.compose.ui.platform.k1_2.b0(R.string.btn_txt_save_edit_super_serie, composer),
            onSave,
            !hw.k_2.D(sessionName),
        )
        af.a_2.j(w.m1_2.g(modifier, 24f), composer, 6)
        la.a_2.a(
            shiftedChanged9 and 0xe000 or changedColor1,
            5,
            containerColor,
            composer,
            null,
            androidx.compose.ui.platform.k1_2.b0(R.string.btn_txt_discard_edit_super_serie, composer),
            onDiscard,
            false,
        )
        af.a_2.j(w.m1_2.g(modifier, extraLargeSpace), composer, 6)
        composer.E()
        composer.E()
        composer.F()
        composer.E()
        composer.E()
        composer.E()
        composer.E()
        composer.F()
        composer.E()
        composer.E()
    }

}
