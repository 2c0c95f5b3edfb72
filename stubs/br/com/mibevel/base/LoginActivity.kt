// Stand-in for the app's sign-in service, which is not rebuilt here: a document field and a button
// that stores the client through ClientUtils and returns RESULT_OK.
package br.com.mibevel.base

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import br.com.mibevel.provider.model.Client
import br.com.mibevel.utils.base.ClientUtils
import br.com.mibevel.utils.ui.MibevelBaseActivity

class LoginActivity : MibevelBaseActivity() {

    lateinit var documentField: EditText
    lateinit var signInButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        documentField = EditText(this).apply { hint = "CPF" }
        signInButton = Button(this).apply { text = "Entrar" }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(documentField)
            addView(signInButton)
        })
        signInButton.setOnClickListener {
            val document = documentField.text.toString().trim()
            if (document.isEmpty()) {
                documentField.error = "Informe o documento"
            } else {
                ClientUtils.set(Client(document))
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }
}
