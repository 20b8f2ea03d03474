// Runs in Maven's initialize phase (gmavenplus). Maven puts no .aar on a class path, so each resolved
// Android library is swapped for the classes.jar inside it; then aapt links the app's resources with
// the libraries' into one resource APK, writes the R classes and Robolectric's test_config.properties.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

def buildDir = new File(project.build.directory)
def base = project.basedir
def aarDir = new File(buildDir, 'aars')
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
// Packages whose R class is checked in: aapt writes none for them.
def checkedIn = ['app.norsanor.resources', 'com.maxkeppeler.sheets.core', 'com.maxkeppeler.sheets.state'] as Set
def resDirs = []
def packages = [] as TreeSet

// Extracts an AAR once, with its res mended for aapt v1; answers its folder.
def extract = { File aar, String name ->
    def out = new File(aarDir, name)
    def done = new File(out, '.extracted')
    if (!done.exists()) {
        def zip = new ZipFile(aar)
        zip.entries().findAll { !it.directory }.each { e ->
            def f = new File(out, e.name)
            f.parentFile.mkdirs()
            f.withOutputStream { it << zip.getInputStream(e) }
        }
        zip.close()
        // aapt v1 reads neither the <id name=".."/> shorthand nor android:lStar (newer than its framework).
        def res = new File(out, 'res')
        if (res.directory) res.eachFileRecurse { f ->
            if (f.name.endsWith('.xml')) {
                def text = f.text
                def fixed = text.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                        .replaceAll(/\s*android:lStar="[^"]*"/, '')
                        .replaceAll(/\s*<attr name="android:lStar"\s*\/>/, '')
                        .replaceAll(/<item name="android:lStar">[^<]*<\/item>/, '')
                if (fixed != text) f.text = fixed
            }
        }
        done.text = ''
    }
    out
}
// The sheets dialogs' POMs import a BOM that is not served: their AARs are fetched alone, and their
// classes unpacked into the output folder, which every class path starts with.
def system = session.container.lookup(org.eclipse.aether.RepositorySystem)
def sheets = ['core', 'calendar', 'clock'].collect { name ->
    def request = new org.eclipse.aether.resolution.ArtifactRequest(
            new org.eclipse.aether.artifact.DefaultArtifact("com.maxkeppeler.sheets-compose-dialogs:${name}:aar:1.2.0"),
            project.remoteProjectRepositories, null)
    def out = extract(system.resolveArtifact(session.repositorySession, request).artifact.file, "sheets-${name}")
    def classes = new File(project.build.outputDirectory)
    new ZipFile(new File(out, 'classes.jar')).withCloseable { zip ->
        zip.entries().findAll { !it.directory }.each { e ->
            def f = new File(classes, e.name)
            f.parentFile.mkdirs()
            f.withOutputStream { it << zip.getInputStream(e) }
        }
    }
    out
}
// Activities that test libraries declare for their tests (ui-test-manifest's ComponentActivity).
def testActivities = []
def libraries = sheets + project.artifacts.findAll { it.file?.name?.endsWith('.aar') }.collect { a ->
    def out = extract(a.file, "${a.groupId}-${a.artifactId}-${a.version}")
    a.file = new File(out, 'classes.jar')
    a.artifactHandler = jarHandler
    if (a.scope == 'test') testActivities += (new File(out, 'AndroidManifest.xml').text =~ /(?s)<activity[^>]*\/>/).collect { it }
    out
}
libraries.each { out ->
    def res = new File(out, 'res')
    if (res.directory && res.list().length > 0) resDirs << res
    def rTxt = new File(out, 'R.txt')
    def manifest = new File(out, 'AndroidManifest.xml')
    if (rTxt.exists() && rTxt.length() > 0 && manifest.exists()) {
        def m = manifest.text =~ /package="([^"]+)"/
        if (m.find() && !checkedIn.contains(m.group(1))) packages << m.group(1)
    }
}

def gen = new File(buildDir, 'generated-sources/r')
def apk = new File(buildDir, 'resources.ap_')
def manifest = new File(base, 'src/main/AndroidManifest.xml')
gen.deleteDir()
gen.mkdirs()
def cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '-M', manifest.path, '-S', new File(base, 'src/main/res').path]
resDirs.each { cmd += ['-S', it.path] }
cmd += ['-I', '/usr/share/android-framework-res/framework-res.apk', '-F', apk.path, '-J', gen.path, '-m',
        '--extra-packages', packages.join(':')]
def p = cmd.execute()
def err = new StringBuffer()
p.consumeProcessErrorStream(err)
p.inputStream.text
if (p.waitFor() != 0) throw new RuntimeException("aapt failed:\n" + err)
// androidx.core reads ColorStateListItem_android_lStar, dropped above: it reads the library's own lStar.
gen.eachFileRecurse { f ->
    if (f.name == 'R.java' && f.text.contains('ColorStateListItem_lStar') && !f.text.contains('ColorStateListItem_android_lStar')) {
        f.text = f.text.replaceFirst(/(public static( final)? int ColorStateListItem_lStar\s*=\s*\d+;)/,
                '$1 public static final int ColorStateListItem_android_lStar = ColorStateListItem_lStar;')
    }
}

['server.src', 'extra.test'].each {
    def f = new File(session.userProperties[it] ?: project.properties[it])
    project.addTestCompileSourceRoot((f.absolute ? f : new File(base, f.path)).path)
}

def assets = new File(buildDir, 'assets')
assets.mkdirs()
def testManifest = new File(buildDir, 'test-manifest/AndroidManifest.xml')
testManifest.parentFile.mkdirs()
testManifest.text = manifest.text.replace('</application>', testActivities.join('\n') + '\n    </application>')
def config = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = """android_merged_manifest=${testManifest.path}
android_resource_apk=${apk.path}
android_merged_assets=${assets.path}
android_custom_package=app.norsanor.snacksquadltd
"""
