package com.syledor.aradapay.presentation.friends

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.hilt.navigation.compose.hiltViewModel

@Composable
fun FriendsScreen(
    onNavigateBack: () -> Unit,
    onNavigateToChat: (String) -> Unit,
    viewModel: FriendsViewModel = hiltViewModel()
) {
    val context = androidx.compose.ui.platform.LocalContext.current

    // rememberSaveable keeps these values across configuration changes, so open sheets and typed
    // text survive a rotation.
    var searchQuery by androidx.compose.runtime.saveable.rememberSaveable { androidx.compose.runtime.mutableStateOf("") }
    var showSyncContactsSheet by androidx.compose.runtime.saveable.rememberSaveable { androidx.compose.runtime.mutableStateOf(false) }
    var showAddFriendDialog by androidx.compose.runtime.saveable.rememberSaveable { androidx.compose.runtime.mutableStateOf(false) }
    var newFriendTagInput by androidx.compose.runtime.saveable.rememberSaveable { androidx.compose.runtime.mutableStateOf("") }
    var isContactsConnected by androidx.compose.runtime.saveable.rememberSaveable { androidx.compose.runtime.mutableStateOf(false) }
    var showQrBottomSheet by androidx.compose.runtime.saveable.rememberSaveable { androidx.compose.runtime.mutableStateOf(false) }
    var selectedQrTab by androidx.compose.runtime.saveable.rememberSaveable { androidx.compose.runtime.mutableStateOf(0) }
    var selectedFriendForQuickAction by androidx.compose.runtime.saveable.rememberSaveable { androidx.compose.runtime.mutableStateOf<FriendProfile?>(null) }

    // Opens the system share sheet with an invite message, personalised when a name is given
    fun shareInviteLink(context: android.content.Context, targetName: String = "") {
        val sendIntent = android.content.Intent().apply {
            action = android.content.Intent.ACTION_SEND
            // A blank but non-empty name such as " " still gets the personalised greeting; only
            // the empty default gives the generic text.
            val messageContent = if (targetName.isNotEmpty()) {
                "Selam $targetName! Ortak harcamalarımızı ve borçlarımızı sıfır komisyonla otomatik fitleşmek için AradaPay kullanıyorum. Sen de katıl: https://payapp.example/invite/user0001"
            } else {
                "AradaPay'e katıl! Ortak harcamaları, hesap kapatmayı ve borç takasını tek tıkla yapıyoruz: https://payapp.example/invite/user0001"
            }
            putExtra(android.content.Intent.EXTRA_TEXT, messageContent)
            // The plain-text MIME type limits the share targets to apps that accept text.
            type = "text/plain"
        }
        // The chooser makes the system ask for a target app each time instead of reusing a
        // remembered default.
        val shareIntent = android.content.Intent.createChooser(sendIntent, "AradaPay Davet Bağlantısını Paylaş")
        context.startActivity(shareIntent)
    }
}
