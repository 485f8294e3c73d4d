/*
 * Renders a profile editing screen where the user changes a display name and an IBAN and picks an
 * avatar, then saves everything with one slide gesture. The three edited values live in local
 * Compose state seeded from the parameters, and every widget reads and writes that state directly.
 * An avatar is either an emoji from a fixed preset row or an empty string, which means the
 * uppercased first letter of the current name is shown instead. Saving passes trimmed values to
 * the caller's callback, shows a toast, then calls the back callback, so the caller receives the
 * data before it is asked to navigate away.
 */
package com.syledor.aradapay.presentation.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBox
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syledor.aradapay.presentation.components.SlideToConfirmButton
import com.syledor.aradapay.presentation.theme.darkBackground
import com.syledor.aradapay.presentation.theme.primaryEmerald
import com.syledor.aradapay.presentation.theme.primaryEmeraldContainer
import com.syledor.aradapay.presentation.theme.surfaceBorder
import com.syledor.aradapay.presentation.theme.surfaceDark
import com.syledor.aradapay.presentation.theme.surfaceElevated
import com.syledor.aradapay.presentation.theme.textPrimary
import com.syledor.aradapay.presentation.theme.textSecondary

/**
 * Only the arguments given on first composition matter, because each remember call has no key;
 * changing currentName, currentIban or currentAvatarEmoji later leaves edits already in progress
 * untouched. onSaveProfile receives the name and IBAN trimmed and the avatar as selected, where an
 * empty avatar string means "use the initial letter".
 */
@Composable
fun EditProfileScreen(
    currentName: String = "Deniz",
    currentIban: String = "TR64 0006 2000 0000 1122 3344 55",
    currentAvatarEmoji: String = "⚡",
    onBackClick: () -> Unit = {},
    onSaveProfile: (name: String, iban: String, avatarEmoji: String) -> Unit = { _, _, _ -> }
) {
    // Read during composition so the onConfirm lambda can show Toasts later, after composition has
    // ended.
    val context = LocalContext.current
    // Edits stay here until the slide confirms; leaving through the back button never calls
    // onSaveProfile, so unsaved changes are simply dropped.
    var nameInput by remember { mutableStateOf(currentName) }
    var ibanInput by remember { mutableStateOf(currentIban) }
    // Empty string is the sentinel for the initial-letter avatar; any other value is compared by
    // plain string equality against the preset emojis and the name initial.
    var selectedAvatar by remember { mutableStateOf(currentAvatarEmoji) }

    // Rebuilt on every recomposition because it is not remembered. Selection matches on the emoji
    // text, not on the id, so the default "⚡" passed in as currentAvatarEmoji highlights the first
    // preset on entry.
    val avatarPresets = listOf(
        AvatarOption("1", "⚡", Color(0xFF10B981)),
        AvatarOption("2", "🦁", Color(0xFFF59E0B)),
        AvatarOption("3", "🚀", Color(0xFF3B82F6)),
        AvatarOption("4", "💎", Color(0xFF06B6D4)),
        AvatarOption("5", "👑", Color(0xFF8B5CF6)),
        AvatarOption("6", "🦊", Color(0xFFEF4444)),
        AvatarOption("7", "🍀", Color(0xFF10B981)),
        AvatarOption("8", "🎯", Color(0xFFEC4899)),
        AvatarOption("9", "🥑", Color(0xFF84CC16)),
        AvatarOption("10", "🎮", Color(0xFF6366F1))
    )

    // Belongs to the inner column only, so the fields scroll while the confirm button stays fixed.
    val scrollState = rememberScrollState()

    // The inner column's weight(1f) takes all height left over after the slide button, so with
    // SpaceBetween the button always sits at the bottom edge and long content scrolls above it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(darkBackground)
            .statusBarsPadding()
            .navigationBarsPadding()
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.SpaceBetween
    ) {

        // Scrollable Main Profile Fields Area
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.spacedBy(24.dp)
        ) {
            // Header with Back Button
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Calls onBackClick directly without saving; the same callback is also invoked
                // after a successful save.
                FilledTonalIconButton(
                    onClick = onBackClick,
                    colors = IconButtonDefaults.filledTonalIconButtonColors(
                        containerColor = surfaceElevated
                    )
                ) {
                    Icon(Icons.Default.ArrowBack,
                        contentDescription = "Geri"
                    )
                }
                Spacer(Modifier.width(14.dp))
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    Text(
                        "Profili Düzenle",
                        style = MaterialTheme.typography.headlineMedium,
                        fontWeight = FontWeight.Bold,
                        color = textPrimary
                    )
                    Text(
                        "Kişisel bilgilerinizi ve avatarınızı güncelleyin",
                        style = MaterialTheme.typography.bodySmall,
                        color = textSecondary
                    )
                }
            }


            // Profile picture preview
            Column(
                modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // BottomEnd alignment overlays the second, smaller box on the lower-right corner
                // of the 96 dp avatar circle, forming the edit badge.
                Box(
                    modifier = Modifier,
                    contentAlignment = Alignment.BottomEnd
                ) {
                    Box(
                        modifier = Modifier
                            .size(96.dp)
                            .clip(CircleShape)
                            .background(primaryEmeraldContainer)
                            .border(2.dp, primaryEmerald, CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        // Falls back to the name initial when no emoji is chosen: nameInput
                        // "deniz" with an empty avatar shows "D". If the name is empty as well,
                        // take(1) yields an empty string and the circle stays blank. Kotlin's
                        // uppercase() uses invariant rules, so "ismail" yields "I", not the
                        // Turkish dotted capital.
                        Text(
                            text = selectedAvatar.ifEmpty { nameInput.take(1).uppercase() },
                            fontSize = 44.sp
                        )
                    }
                    // Badge edit pen on avatar
                    Box(
                        modifier = Modifier
                            .size(30.dp)
                            .clip(CircleShape)
                            .background(primaryEmerald)
                            .border(2.dp, darkBackground, CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        // Decorative only: contentDescription is null and neither the badge nor
                        // the icon has a click handler, so avatar changes happen only through the
                        // row below.
                        Icon(Icons.Default.Edit,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = Color.Black
                        )
                    }
                }

                Spacer(Modifier.height(12.dp))
                Text(
                    "Avatarını Seç",
                    style = MaterialTheme.typography.labelMedium,
                    color = textSecondary,
                    fontWeight = FontWeight.Bold
                )
            }

            // Avatar Presets horizontal row
            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                contentPadding = androidx.compose.foundation.layout.PaddingValues(horizontal = 4.dp)
            ) {
                // Custom Initial avatar option (first item)
                item {
                    // Highlighted either for the empty sentinel or when the stored avatar equals
                    // the current initial; with name "Deniz" an incoming currentAvatarEmoji of "D"
                    // also counts as selected. Editing the name can therefore switch this
                    // highlight on or off when the stored avatar is a letter.
                    val isSelected = selectedAvatar.isEmpty() || selectedAvatar == nameInput.take(1).uppercase()
                    // Clicking stores the empty sentinel rather than the letter, so the preview
                    // keeps following the name as it is edited afterwards.
                    Box(
                        modifier = Modifier
                            .size(46.dp)
                            .clip(CircleShape)
                            .background(if (isSelected) primaryEmeraldContainer else surfaceElevated)
                            .border(
                                width = if (isSelected) 2.dp else 1.dp,
                                color = if (isSelected) primaryEmerald else surfaceBorder,
                                shape = CircleShape
                            )
                            .clickable { selectedAvatar = "" },
                        contentAlignment = Alignment.Center
                    ) {
                        // Recomputed on every keystroke, so the chip always shows the latest first
                        // character of the name field.
                        Text(
                            text = nameInput.take(1).uppercase(),
                            color = primaryEmerald,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }

                // Emoji Avatar options
                items(avatarPresets.size) { index ->
                    val avatar = avatarPresets[index]
                    // At most one preset matches, since the ten emojis are all different; a letter
                    // or empty avatar matches none of them.
                    val isSelected = selectedAvatar == avatar.emoji
                    Box(
                        modifier = Modifier
                            .size(46.dp)
                            .clip(CircleShape)
                            .background(if (isSelected) primaryEmeraldContainer else surfaceElevated)
                            .border(
                                width = if (isSelected) 2.dp else 1.dp,
                                color = if (isSelected) primaryEmerald else surfaceBorder,
                                shape = CircleShape
                            )
                            .clickable { selectedAvatar = avatar.emoji },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = avatar.emoji,
                            fontSize = 22.sp
                        )
                    }
                }
            }

            // Form inputs inside a card
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(20.dp),
                colors = CardDefaults.cardColors(containerColor = surfaceDark)
            ) {
                Column(
                    modifier = Modifier.padding(20.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // Name field
                    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        Text(
                            "Ad Soyad",
                            style = MaterialTheme.typography.bodyMedium,
                            color = textPrimary,
                            fontWeight = FontWeight.SemiBold
                        )
                        // Holds the raw text including surrounding spaces; trimming happens only
                        // when saving, and validity below uses isNotBlank, so "  " counts as
                        // empty.
                        OutlinedTextField(
                            value = nameInput,
                            onValueChange = { nameInput = it },
                            modifier = Modifier.fillMaxWidth(),
                            placeholder = { Text("Adınız Soyadınız", color = textSecondary) },
                            leadingIcon = { Icon(Icons.Default.Person, contentDescription = null, tint = primaryEmerald) },
                            singleLine = true,
                            shape = RoundedCornerShape(14.dp),
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedTextColor = textPrimary,
                                unfocusedTextColor = textPrimary,
                                focusedContainerColor = darkBackground,
                                unfocusedContainerColor = darkBackground,
                                focusedBorderColor = primaryEmerald,
                                unfocusedBorderColor = surfaceBorder
                            )
                        )
                    }

                    // IBAN field
                    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        Text(
                            "IBAN Adresi",
                            style = MaterialTheme.typography.bodyMedium,
                            color = textPrimary,
                            fontWeight = FontWeight.SemiBold
                        )
                        // Accepts any text with no formatting or checks; at save only leading and
                        // trailing whitespace is removed, so " TR64 0006 " arrives as "TR64 0006"
                        // with its inner spaces kept.
                        OutlinedTextField(
                            value = ibanInput,
                            onValueChange = { ibanInput = it },
                            modifier = Modifier.fillMaxWidth(),
                            placeholder = { Text("TR00 0000 0000 0000 0000 0000 00", color = textSecondary) },
                            leadingIcon = { Icon(Icons.Default.AccountBox, contentDescription = null, tint = primaryEmerald) },
                            singleLine = true,
                            shape = RoundedCornerShape(14.dp),
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedTextColor = textPrimary,
                                unfocusedTextColor = textPrimary,
                                focusedContainerColor = darkBackground,
                                unfocusedContainerColor = darkBackground,
                                focusedBorderColor = primaryEmerald,
                                unfocusedBorderColor = surfaceBorder
                            )
                        )
                        Text(
                            "Harcama ve hesap kapatmalarda alıcı IBAN'ı olarak kullanılır.",
                            style = MaterialTheme.typography.bodySmall,
                            color = textSecondary,
                            fontSize = 11.sp
                        )
                    }
                }
            }
        }

        // Bottom action area
        val isProfileValid = nameInput.isNotBlank()
        // enabled and the label both follow isProfileValid: a blank name disables the slider and
        // replaces its label with a prompt to enter a name.
        SlideToConfirmButton(
            enabled = isProfileValid,
            text = if (isProfileValid) "Değişiklikleri Kaydetmek İçin Kaydırın ➔" else "Önce Adınızı Giriniz",
            completedText = "Profil Güncellendi ✓",
            onConfirm = {
                if (nameInput.isNotBlank()) {
                    // Runs before the toast and before onBackClick, so the caller has the new
                    // values before it is asked to leave the screen.
                    onSaveProfile(nameInput.trim(), ibanInput.trim(), selectedAvatar)
                    android.widget.Toast.makeText(context, "Profil Güncellendi ✓", android.widget.Toast.LENGTH_SHORT).show()
                    // Reuses the back callback for exit after saving; the caller cannot tell this
                    // apart from a plain back press except that onSaveProfile ran just before.
                    onBackClick()
                } else {
                    // Reached only when the name is blank at confirmation time; nothing is saved
                    // and the screen stays open with its current edits.
                    android.widget.Toast.makeText(context, "Lütfen adınızı giriniz", android.widget.Toast.LENGTH_SHORT).show()
                }
            }
        )
    }
}
