/*
 * Click handler that calls refresh(true), then launches fetchQrCode in the view model's coroutine
 * scope.
 */
package qr.ui

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import qrviewmodel.QrViewModel

class QrRefreshAction(val viewModel: QrViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.refresh(true)
        viewModel.viewModelScope.launch {
            viewModel.fetchQrCode()
        }
    }
}
