/*
 * Stands in for the native library "passauthen" of the authentication service
 * (com.sun.management.viperimpl.services.authentication.server.AuthenticationLibrary):
 * login through PAM with the role check of /etc/user_attr, account data from the password
 * and shadow databases, the roles recorded for a user in /etc/user_attr, and the name of the
 * effective user.
 */
#include <jni.h>
#include <pwd.h>
#include <shadow.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <security/pam_appl.h>

#define JNI_NAME(m) Java_com_sun_management_viperimpl_services_authentication_server_AuthenticationLibrary_##m

/* answers PAM's prompts: the password for hidden ones, the user name for echoed ones */
static int conv(int n, const struct pam_message **msg, struct pam_response **resp, void *data)
{
    const char **cred = data;
    struct pam_response *r = calloc(n, sizeof(struct pam_response));
    if (r == NULL)
        return PAM_BUF_ERR;
    for (int i = 0; i < n; i++) {
        if (msg[i]->msg_style == PAM_PROMPT_ECHO_OFF)
            r[i].resp = strdup(cred[1]);
        else if (msg[i]->msg_style == PAM_PROMPT_ECHO_ON)
            r[i].resp = strdup(cred[0]);
    }
    *resp = r;
    return PAM_SUCCESS;
}

static const char *chars(JNIEnv *env, jstring s)
{
    return s == NULL ? NULL : (*env)->GetStringUTFChars(env, s, NULL);
}

static void release(JNIEnv *env, jstring s, const char *c)
{
    if (s != NULL && c != NULL)
        (*env)->ReleaseStringUTFChars(env, s, c);
}

/* the value of key in the user's line in /etc/user_attr (user:qualifier:res1:res2:key=value;...),
   held in line; NULL when there is none */
static char *userattr(const char *user, const char *key, char *line, int size)
{
    FILE *f = fopen("/etc/user_attr", "r");
    char *value = NULL;
    size_t len = user == NULL ? 0 : strlen(user), klen = strlen(key);

    while (f != NULL && user != NULL && fgets(line, size, f) != NULL) {
        char *attr = line, *p;
        if (strncmp(line, user, len) != 0 || line[len] != ':')
            continue;
        for (int i = 0; i < 4 && attr != NULL; i++)
            attr = strchr(attr + 1, ':');
        if (attr == NULL)
            continue;
        attr[strcspn(attr, "\n")] = '\0';
        for (p = strtok(attr + 1, ";"); p != NULL && value == NULL; p = strtok(NULL, ";"))
            if (strncmp(p, key, klen) == 0 && p[klen] == '=')
                value = p + klen + 1;
        break;
    }
    if (f != NULL)
        fclose(f);
    return value;
}

/* the login's role check: user is entered for ruser only when ruser's roles= list names it, and
   an account of type=role is never entered directly */
static int roleallowed(const char *user, const char *ruser)
{
    char line[4096], *v;

    if (ruser == NULL)
        return (v = userattr(user, "type", line, sizeof line)) == NULL || strcmp(v, "role") != 0;
    v = userattr(ruser, "roles", line, sizeof line);
    for (v = v == NULL ? NULL : strtok(v, ","); v != NULL; v = strtok(NULL, ","))
        if (strcmp(v, user) == 0)
            return 1;
    return 0;
}

/* 0 when the password is right and the account usable, else the PAM error */
JNIEXPORT jint JNICALL JNI_NAME(loginauthen)(JNIEnv *env, jclass cls, jstring juser,
        jstring jruser, jstring jrhost, jstring jpass)
{
    const char *user = chars(env, juser), *ruser = chars(env, jruser);
    const char *rhost = chars(env, jrhost), *pass = chars(env, jpass);
    const char *cred[2] = { user, pass };
    struct pam_conv pc = { conv, cred };
    pam_handle_t *ph = NULL;
    int rc = pam_start("passauthen", user, &pc, &ph);

    if (rc == PAM_SUCCESS && ruser != NULL)
        rc = pam_set_item(ph, PAM_RUSER, ruser);
    if (rc == PAM_SUCCESS && rhost != NULL)
        rc = pam_set_item(ph, PAM_RHOST, rhost);
    if (rc == PAM_SUCCESS)
        rc = pam_authenticate(ph, PAM_SILENT);
    if (rc == PAM_SUCCESS)
        rc = pam_acct_mgmt(ph, PAM_SILENT);
    if (rc == PAM_SUCCESS && !roleallowed(user, ruser))
        rc = PAM_PERM_DENIED;
    if (ph != NULL)
        pam_end(ph, rc);
    release(env, juser, user);
    release(env, jruser, ruser);
    release(env, jrhost, rhost);
    release(env, jpass, pass);
    return rc;
}

static jobjectArray strings(JNIEnv *env, char **v, int n)
{
    jobjectArray a = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/String"), NULL);
    for (int i = 0; a != NULL && i < n; i++)
        (*env)->SetObjectArrayElement(env, a, i, (*env)->NewStringUTF(env, v[i]));
    return a;
}

/* name, password hash, uid, gid, description, home, shell; null for an unknown user */
JNIEXPORT jobjectArray JNICALL JNI_NAME(userinfo)(JNIEnv *env, jclass cls, jstring juser)
{
    const char *user = chars(env, juser);
    struct passwd *pw = user == NULL ? NULL : getpwnam(user);
    jobjectArray a = NULL;

    if (pw != NULL) {
        struct spwd *sp = getspnam(user);
        char uid[16], gid[16];
        char *v[7];
        snprintf(uid, sizeof uid, "%u", (unsigned) pw->pw_uid);
        snprintf(gid, sizeof gid, "%u", (unsigned) pw->pw_gid);
        v[0] = pw->pw_name;
        /* "x" only says the hash is in the shadow file, which this process may not read */
        v[1] = sp != NULL ? sp->sp_pwdp : strcmp(pw->pw_passwd, "x") ? pw->pw_passwd : "";
        v[2] = uid;
        v[3] = gid;
        v[4] = pw->pw_gecos;
        v[5] = pw->pw_dir;
        v[6] = pw->pw_shell;
        a = strings(env, v, 7);
    }
    release(env, juser, user);
    return a;
}

/* the roles= list of the user's line in /etc/user_attr */
JNIEXPORT jobjectArray JNICALL JNI_NAME(getrolenames)(JNIEnv *env, jclass cls, jstring juser)
{
    const char *user = chars(env, juser);
    char line[4096], *roles[256], *r = userattr(user, "roles", line, sizeof line);
    int n = 0;

    for (r = r == NULL ? NULL : strtok(r, ","); r != NULL && n < 256; r = strtok(NULL, ","))
        roles[n++] = r;
    release(env, juser, user);
    return strings(env, roles, n);
}

/* name of the effective user of this process */
JNIEXPORT jstring JNICALL JNI_NAME(processowner)(JNIEnv *env, jclass cls)
{
    struct passwd *pw = getpwuid(geteuid());
    return pw == NULL ? NULL : (*env)->NewStringUTF(env, pw->pw_name);
}
